/*
 * Binds each LogisticsCompanyInfo in the adapter's list to a row that shows only its company name.
 * It uses the view-holder pattern: a newly inflated row gets a holder stored in its tag, and a
 * recycled row reuses that holder, so the lookup by id runs once per row view.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.LogisticsCompanyInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class LogisticsCompanyAdapter extends BaseAdapter2<LogisticsCompanyInfo> {
    public LogisticsCompanyAdapter(Context context, List<LogisticsCompanyInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogisticsCompanyHolder logisticsCompanyHolder = null;
        if(convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_logistics_company, null);
            logisticsCompanyHolder = new LogisticsCompanyHolder();
            logisticsCompanyHolder.companyName = (TextView) convertView.findViewById(R.id.tv_logistics_company_name);
            convertView.setTag(logisticsCompanyHolder);
        } else {
            logisticsCompanyHolder = (LogisticsCompanyHolder) convertView.getTag();
        }

        LogisticsCompanyInfo logisticsCompanyInfo = getList().get(position);
        logisticsCompanyHolder.companyName.setText(logisticsCompanyInfo.getLogisticsCompany());
        return convertView;
    }

    private static class LogisticsCompanyHolder {
        TextView companyName;
    }
}
