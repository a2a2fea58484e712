/*
 * Shows three figures from a TodayDataItem in one list row built from the walk_item_today_data
 * layout. create inflates the row. The private constructor caches its views, sets the shared
 * typeface on the three value texts and makes this holder the click listener of the three
 * containers. bind then writes the item's strings into those texts, or zeros when AppConfig hides
 * data.
 */
package com.soldetec.business.walk.view.step;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.walk.view.bean.TodayDataItem;
import com.soldetec.business.walk.view.bean.WalkItem;
import com.soldetec.common.font.FontManager;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ClickUtils;

public class TodayDataHolder extends BaseHolder implements View.OnClickListener {

    private TextView tvDistance;
    private TextView txtCalories;
    private TextView tvYesterdayStep;
    private LinearLayout distanceLinearLayout;
    private LinearLayout timeLinearLayout;
    private LinearLayout caloriesLinearLayout;
    
    /**
     * The view is inflated with attachToRoot false, so it takes layout params from the parent
     * without being added to it, leaving the caller to attach it.
     */
    public static TodayDataHolder create(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.walk_item_today_data, parent, false);
        return new TodayDataHolder(itemView);
    }

    private TodayDataHolder(View itemView) {
        super(itemView);
        tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
        txtCalories = (TextView) itemView.findViewById(R.id.txt_calories);
        tvYesterdayStep = (TextView) itemView.findViewById(R.id.tv_yesterday_step);
        distanceLinearLayout = (LinearLayout) itemView.findViewById(R.id.distance_LinearLayout);
        timeLinearLayout = (LinearLayout) itemView.findViewById(R.id.time_LinearLayout);
        caloriesLinearLayout = (LinearLayout) itemView.findViewById(R.id.calories_LinearLayout);
        
        Typeface typeface = FontManager.getInstance().getTypeface();
        tvDistance.setTypeface(typeface);
        txtCalories.setTypeface(typeface);
        tvYesterdayStep.setTypeface(typeface);
        
        distanceLinearLayout.setOnClickListener(this);
        timeLinearLayout.setOnClickListener(this);
        caloriesLinearLayout.setOnClickListener(this);
    }

    @Override
    public void bind(Context context, WalkItem item) {
        super.bind(context, item);
        // A view holder is reused across rows, so for an item of another type the three texts keep
        // whatever the previous bind left there.
        if(!(item instanceof TodayDataItem)) {
            return;
        }
        TodayDataItem data = (TodayDataItem) item;
        if (AppConfig.isDataVisible()) {
            String stepCount = data.getDistance();
            // Null or empty strings show as "0"; any other value is shown as is, without parsing,
            // so "3.5" is displayed exactly as "3.5".
            if (TextUtils.isEmpty(stepCount)) {
                stepCount = "0";
            }
            tvDistance.setText(stepCount);

            String calory = data.getCalories();
            if (TextUtils.isEmpty(calory)) {
                calory = "0";
            }
            txtCalories.setText(calory);

            String yesterdayStep = data.getYesterdayStep();
            if (TextUtils.isEmpty(yesterdayStep)) {
                yesterdayStep = "0";
            }
            tvYesterdayStep.setText(yesterdayStep);
        } else {
            // With data hidden, the item's values are ignored and all three fields read "0".
            tvDistance.setText("0");
            txtCalories.setText("0");
            tvYesterdayStep.setText("0");
        }
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
    }
}
