/*
 * Binds one task row: the action button, description, reward, title and icon. Rows of type "2"
 * take the reward shown from a list of values indexed by completion count, and may add a coloured
 * finish/num counter to the title. Other types show the title and getCoin directly. release stops
 * the button's animator.
 */
package com.soldetec.business.taskcenter.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetec.business.taskcenter.bean.TaskCenterItemBean;
import com.soldetec.business.taskcenter.view.TaskItemButtonView;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.ImageLoader2;
import com.soldetec.lib.common.util.NumberUtils;

public class TaskItemViewHolder extends TaskBaseViewHolder {
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView rewardView;
    private TaskItemButtonView actionButton;
    private ImageView coinView;

    public TaskItemViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.im_task_icon);
        titleView = itemView.findViewById(R.id.tv_task_title);
        descView = itemView.findViewById(R.id.tv_task_dsc);
        rewardView = itemView.findViewById(R.id.tv_task_reward);
        actionButton = itemView.findViewById(R.id.task_do_task);
        coinView = itemView.findViewById(R.id.img_coin);
    }

    public static TaskItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.task_item, parent, false);
        TaskItemViewHolder holder = new TaskItemViewHolder(itemView);
        return holder;
    }

    @Override
    public void bind(Context context, TaskCenterItemBean item, int position) {
        super.bind(context, item, position);

        actionButton.bindTask(item);

        descView.setText("" + item.getDes());

        if ("2".equals(item.getType())) {
            int finish = item.getFinish();
            // Example: finish 3 with status 1 becomes index 2, so config.get(2) is shown. If
            // config is null, has only two entries, or finish drops below 0, coinStr stays
            // getCoin().
            if (item.getStatus() == 1) {
                //依赖config配置，完成0次显示第0个，以此类推
                finish--;
            }
            String coinStr = item.getCoin();
            if (item.getConfig() != null && finish < item.getConfig().size() &&
                    finish >= 0) {
                coinStr = item.getConfig().get(finish);
            }
            if (NumberUtils.toInt(item.getId()) == 29 && NumberUtils.toInt(coinStr) == 0) {
                //id 为 29 且奖励为 0 时不显示奖励
                rewardView.setText("");
                coinView.setVisibility(View.GONE);
            } else {
                rewardView.setText("+" + coinStr);
                coinView.setVisibility(View.VISIBLE);
            }

            String title = item.getTitle();
            // The counter appears only when num is above 1 and not below finish. A row with num 1,
            // or with finish past num, shows the plain title.
            if(item.getNum() >= item.getFinish() && item.getNum() > 1){
                SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();
                String num = "(" + item.getFinish();
                spannableStringBuilder.append(title).append(num).append("/" + item.getNum() + ")");

                // Example: title "Walk" with finish 2 and num 5 gives "Walk(2/5)". The colour span
                // covers indices 5 to 6, which is just the finish digits after the opening
                // bracket.
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.task_center_task_reward)),
                        title.length() + 1, title.length()+ num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The 32-pixel size span covers the whole counter, from the opening bracket to the
                // end, and leaves the title text at the view's own size.
                spannableStringBuilder.setSpan(
                        new AbsoluteSizeSpan(32),
                        title.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                titleView.setText(spannableStringBuilder);
            }else{
                titleView.setText(item.getTitle());
            }
        } else {
            titleView.setText(item.getTitle());
            rewardView.setText("+" + item.getCoin());
            coinView.setVisibility(View.VISIBLE);
        }
        // For default tasks, getIcon holds a drawable resource id as a string; otherwise it is a
        // source handed to ImageLoader2.
        if (item.isShowDefaultTask()) {
            iconView.setImageResource(NumberUtils.toInt(item.getIcon()));
        } else {
            ImageLoader2.load(context, iconView, item.getIcon());
        }
    }

    @Override
    public void release() {
        // Stops the action button's animator. bind never does this, so the animator keeps running
        // until release is called.
        if (actionButton != null) {
            actionButton.stopAnimator();
        }
    }
}
