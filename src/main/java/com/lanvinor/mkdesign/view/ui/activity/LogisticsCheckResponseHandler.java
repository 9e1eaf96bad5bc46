/*
 * Fills OrderLogisticsActivity with the result of a logistics lookup after the base handler has
 * parsed the reply into ILogisticsCheckRes. On code 9990 with a successful body, the carrier name
 * goes into logNameText and a matching icon is chosen by exact string comparison. The waybill
 * number is formatted into logContentText, and a LogisticsTraceAdapter is attached to traceList
 * when trace details exist. Code 9991 shows the server message as a toast, and every code then
 * clears the activity's request field and dismisses its progress dialog.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.LogisticsOrder;
import com.lanvinor.mkdesign.http.model.response.ILogisticsCheckRes;

import ui.adapter.LogisticsTraceAdapter;

class LogisticsCheckResponseHandler extends GsonHttpResponseHandler
{
    final OrderLogisticsActivity activity;

    LogisticsCheckResponseHandler(OrderLogisticsActivity activity, Class iLogisticsCheckResClass)
    {
        super(iLogisticsCheckResClass);
        this.activity = activity;
    }

    @Override
    public void onActionMsg(String apiName, int code, Object baseObj, String msg)
    {
        handleResponse(apiName, code, (ILogisticsCheckRes)baseObj, msg);
    }

    public void handleResponse(String api, int code, ILogisticsCheckRes res, String msg)
    {
        switch (code)
        {
        case 9990:

            if (res != null && res.isSuccess())
            {
                // In this branch Value and its Company must be non-null, because Company is
                // dereferenced by the first equals call.
                LogisticsOrder order = res.Value;
                activity.logNameText.setText(order.Company);
                // The comparisons are exact and case-sensitive. A carrier name that matches none
                // of them leaves companyIcon showing whatever image it already had. Three separate
                // EMS spellings all map to the same ems_icon drawable.
                if (order.Company.equals("FedEx-国际"))
                {
                    activity.companyIcon.setImageResource(R.drawable.fed_icon);
                }
                else if (order.Company.equals("DHL"))
                {
                    activity.companyIcon.setImageResource(R.drawable.dhl_icon);
                }
                else if (order.Company.equals("UPS"))
                {
                    activity.companyIcon.setImageResource(R.drawable.ups_icon);
                }
                else if (order.Company.equals("EMS"))
                {
                    activity.companyIcon.setImageResource(R.drawable.ems_icon);
                }
                else if (order.Company.equals("E邮宝"))
                {
                    activity.companyIcon.setImageResource(R.drawable.eyb_icon);
                }
                else if (order.Company.equals("邮政小包"))
                {
                    activity.companyIcon.setImageResource(R.drawable.xb_icon);
                }
                else if (order.Company.equals("韵达快运"))
                {
                    activity.companyIcon.setImageResource(R.drawable.yd_icon);
                }
                else if (order.Company.equals("顺丰速运"))
                {
                    activity.companyIcon.setImageResource(R.drawable.sf_icon);
                }
                else if (order.Company.equals("申通快递"))
                {
                    activity.companyIcon.setImageResource(R.drawable.st_icon);
                }
                else if (order.Company.equals("中通速递"))
                {
                    activity.companyIcon.setImageResource(R.drawable.zt_icon);
                }
                else if (order.Company.equals("圆通速递"))
                {
                    activity.companyIcon.setImageResource(R.drawable.yt_icon);
                }
                else if (order.Company.equals("EMS-国际"))
                {
                    activity.companyIcon.setImageResource(R.drawable.ems_icon);
                }
                else if (order.Company.equals("EMS-英文"))
                {
                    activity.companyIcon.setImageResource(R.drawable.ems_icon);
                }
                // way_bill_num is a format string resource, so getString puts order.Number into
                // its placeholder.
                activity.logContentText.setText(activity.getString(R.string.way_bill_num, order.Number));
                // When the details are null or empty, no adapter is created and traceList keeps
                // the adapter it already had, if any.
                if (order.Details != null && order.Details.size() > 0)
                {
                    activity.traceAdapter = new LogisticsTraceAdapter(activity, order.Details);
                    activity.traceList.setAdapter(activity.traceAdapter);
                }
            }
            break;
        // Any code other than 9990 and 9991 goes to default and shows the user nothing.
        case 9991:
            ToastHelper.show(activity, msg);
            break;

        default:
            break;
        }

        // This runs after every code, including an empty or unsuccessful body, so the activity no
        // longer holds this request and the progress dialog is always dismissed.
        activity.request = null;
        activity.dismissProgress();
    }

}
