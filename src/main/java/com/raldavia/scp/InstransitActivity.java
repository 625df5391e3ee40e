/*
 * Shows one shipment's in-transit details from a JSON string passed in the intent's "json" extra:
 * the plan code, a driver line, a track list and a list of exceptions. Track and exception rows
 * are built in code and added to two containers in the layout. Each exception row opens a dialog
 * that receives the whole record and is told by the exception's id which one to show.
 */
package com.raldavia.scp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavia.scp.common.ConvertPx;
import com.raldavia.scp.common.JsonUtil;
import com.raldavia.scp.compents.CustomTextView;
import com.raldavia.scp.compents.ViewExceDialog;
import com.raldavia.scp.vo.CException;
import com.raldavia.scp.vo.Driver;
import com.raldavia.scp.vo.InstransitInfo;
import com.raldavia.scp.vo.Logistics;

/**
 * 在途信息: the plan code and driver, the track entries and the exceptions of the "json" extra
 * (an InstransitInfo). Tapping an exception opens ViewExceDialog for it.
 */
public class InstransitActivity extends BaseActivity {
    /**
     * Parsed once in onCreate and kept so that each exception row's click handler can hand the
     * whole record to the dialog.
     */
    private InstransitInfo instransitInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instransit);
        initTitle("在途信息");
        instransitInfo = JsonUtil.fromJson(getIntent().getStringExtra("json"), InstransitInfo.class);

        TextView planCode = findViewById(R.id.planCode);
        planCode.setText("运输计划单号:" + instransitInfo.getShippingPlanCode());
        Driver driver = instransitInfo.getDriver();
        TextView driverView = findViewById(R.id.driver);
        // Name, phone and vehicle id are joined with two spaces between each.
        driverView.setText(driver.getName() + "  " + driver.getPhone() + "  " + driver.getVehicleId());

        LinearLayout logistics = findViewById(R.id.logistics);
        // A missing track list leaves the container empty instead of failing.
        if (instransitInfo.getLogisticsInfo() != null) {
            // 轨迹按时间倒序，第一条为最新
            for (int i = 0; i < instransitInfo.getLogisticsInfo().size(); i++) {
                Logistics item = instransitInfo.getLogisticsInfo().get(i);
                // CustomTextView gets true only for index 0, the newest entry, and false for every
                // later one.
                CustomTextView textView = new CustomTextView(this, i == 0);
                textView.setTime(item.getTime());
                textView.setAddress(item.getAddress());
                logistics.addView(textView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        LinearLayout exceptions = findViewById(R.id.exceptions);
        if (instransitInfo.getExceptions() != null) {
            // 12 dp is converted to pixels once for this screen's density and used as the padding
            // on all four sides of each row.
            int pix = ConvertPx.dip2px(this, 12);
            for (final CException exception : instransitInfo.getExceptions()) {
                TextView row = new TextView(this);
                row.setText(exception.getPostion() + "  异常级别:" + exception.getAbnormalGrade());
                row.setTextColor(getResources().getColor(R.color.black));
                row.setBackgroundResource(R.color.white);
                row.setPadding(pix, pix, pix, pix);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 1-pixel bottom margin leaves a thin gap after each row.
                lp.bottomMargin = 1;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is made on each tap; it gets the whole record plus the
                        // tapped exception's id, which the final loop variable keeps separately
                        // for each row.
                        ViewExceDialog dialog = new ViewExceDialog(InstransitActivity.this, R.style.DialogTheme);
                        dialog.setInstransitInfo(instransitInfo);
                        dialog.show(exception.getExceId());
                    }
                });
                exceptions.addView(row, lp);
            }
        }
    }
}
