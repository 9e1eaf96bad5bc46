package listener;

import android.view.View;

/**
 * Callback of the material grids (MateriaAdapter, PhotoGridAdapter) to their screen.
 */
public interface MateriaListener {

    /**
     * The number of picked photos may have changed.
     */
    void onSelectionChanged();

    /**
     * The "more" cell was tapped; its tag under its own id is the materia index.
     */
    void onMoreClick(View v);
}
