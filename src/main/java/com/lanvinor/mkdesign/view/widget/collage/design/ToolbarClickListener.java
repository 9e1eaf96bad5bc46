/*
 * Click handler for the text toolbar that acts only in the text tab. Each button maps to one
 * editor call, most followed by an analytics event: choosing a typeface, adding text, cycling
 * alignment, changing font size or restoring rotation. Delete removes the selected text and then
 * resets selection, alignment and typeface.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.view.Gravity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.StyleTxt;
import com.lanvinor.mkdesign.view.ui.activity.DesignActivity;

class ToolbarClickListener implements View.OnClickListener {
    final DesignTextController editor;

    ToolbarClickListener(DesignTextController editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        // only handled while the text editor is in mode 3
        if (editor.mode != DesignActivity.TAB_TEXT) return;
        switch (view.getId()) {
            case R.id.tvContent:
                // Each tvContent view must carry an Integer typeface index under this id; a
                // missing tag throws on unboxing.
                int typefaceIndex = (int) view.getTag(R.id.tvContent);
                editor.selectTypeface(typefaceIndex);
                break;
            case R.id.ivTextAdd:
                editor.startAddingText();
                MobclickAgent.onEvent(editor.activity.getApplicationContext(), "400006");
                break;
            case R.id.ivAlignment:
                editor.cycleAlignment();
                MobclickAgent.onEvent(editor.activity.getApplicationContext(), "400018");
                break;
            case R.id.ivFontSizeAdd:
                editor.increaseFontSize();
                MobclickAgent.onEvent(editor.activity.getApplicationContext(), "400019");
                break;
            case R.id.ivFontSizeSub:
                editor.decreaseFontSize();
                MobclickAgent.onEvent(editor.activity.getApplicationContext(), "400019");
                break;
            case R.id.ivRestore:
                editor.resetRotation();
                MobclickAgent.onEvent(editor.activity.getApplicationContext(), "400017");
                break;
            case R.id.ivDel:
                if (editor.selectedIndex >= 0) {
                    // The view and the list entry are range-checked separately, so each removal is
                    // skipped if that side is already too short.
                    if (editor.textContainer.getChildCount() > editor.selectedIndex) {
                        editor.textContainer.removeViewAt(editor.selectedIndex);
                    }
                    if (editor.texts.size() > editor.selectedIndex) {
                        editor.texts.remove(editor.selectedIndex);
                    }
                    // Runs after both removals, when the children after the deleted one have moved
                    // down one position.
                    editor.reindexViews();
                    editor.clearSelection();
                    // With nothing selected, the toolbar goes back to centered alignment and the
                    // first typeface.
                    editor.setAlignment(StyleTxt.transGravity2Align(Gravity.CENTER));
                    editor.selectTypeface(0);
                }
                break;
        }
    }
}
