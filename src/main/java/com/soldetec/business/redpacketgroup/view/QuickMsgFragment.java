/*
 * Fragment showing a vertical list of preset message strings, taken from
 * RedPacketGroupManager.getSendMessages, that reports a tapped string through
 * OnQuickMsgClickListener. Its root view is sized to two fifths of the screen height. The host
 * must be an Activity, because onAttach casts the context. setListener must be called before the
 * view is created, because initViews hands the listener to the adapter only once. A later
 * setListener updates only this fragment's field.
 */
package com.soldetec.business.redpacketgroup.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldetec.business.redpacketgroup.RedPacketGroupManager;
import com.soldetec.business.redpacketgroup.view.list.QuickMsgAdapter;
import com.soldetec.business.redpacketgroup.view.widgets.SpacingItemDecoration;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ScreenUtils;

import java.util.List;

public class QuickMsgFragment extends Fragment {


    private List<String> items;
    private Activity activity;
    private QuickMsgAdapter adapter;
    private OnQuickMsgClickListener listener;

    public static QuickMsgFragment newInstance() {
        return new QuickMsgFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity. The activity is later
        // used for the screen height, the layout manager and the adapter.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The params exist only because inflate received a non-null container with attachToRoot
        // false, which generates them from that container.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Multiplies before dividing, in integer pixels. For example, a 1920 px screen gives 3840
        // / 5 = 768 px.
        layoutParams.height = ScreenUtils.getScreenHeight(activity) * 2 / 5;
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        loadQuickMsgs();
    }

    private void initViews(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        items = RedPacketGroupManager.getInstance().getSendMessages();
        adapter = new QuickMsgAdapter(activity, items);
        // Copies whatever listener is set at this moment. If it is still null, taps are ignored.
        adapter.setListener(listener);
        // Adds 15 dp of spacing, converted to pixels, through the item decoration.
        int space = DensityUtils.dpToPx(15);
        recyclerView.addItemDecoration(new SpacingItemDecoration(space));

        recyclerView.setAdapter(adapter);
    }

    private void loadQuickMsgs() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A subclass may return another layout, but it must still contain R.id.recyclerView for
     * initViews.
     */
    protected int getLayoutId() {
        return R.layout.quick_msg_fragment;
    }


    public void setListener(OnQuickMsgClickListener listener) {
        this.listener = listener;
    }

    public interface OnQuickMsgClickListener {
        void onQuickMsgClick(String msg);
    }
}
