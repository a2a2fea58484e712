/*
 * Shared AdController behaviour for ad containers: subclasses supply a presenter and a detail view
 * through two factory methods, and this class forwards lifecycle, size, mode and button-text calls
 * to whichever of them exists. show must come first, since it creates the presenter; until then
 * start, stop, setSize and setMode do nothing. The button text is kept in a field so that a detail
 * view built later by showDetail still gets it.
 */
package com.stone.aaa.view.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.AdController;
import com.stone.aaa.view.ad.AdPresenter;
import com.stone.aaa.view.ad.DetailView;
import com.stone.aaa.view.ad.detail.BasicDetailView;

/**
 * Base ad container that delegates to a presenter and a detail view.
 */
public abstract class AdContainer implements AdController {

    /**
     * Set on each show call and null before the first one, which is why the forwarding methods
     * check it first.
     */
    private AdPresenter presenter;
    private DetailView detailView;

    /**
     * Last text given to setButtonText; it stays null or empty until then, and showDetail falls
     * back to a default label in that case.
     */
    private String buttonText;

    @Override
    public void start() {
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup, AbsAdvEntity adv, AdCallback listener) {
        // Each call builds a fresh presenter from this call's activity, ad and callback, replacing
        // any earlier one.
        presenter = createPresenter(activity, adv, listener);
        presenter.show(viewGroup);
    }

    @Override
    public void stop() {
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void setSize(int width, int height) {
        if (presenter != null) {
            presenter.setSize(width, height);
        }
    }

    @Override
    public void showDetail(final FrameLayout container, AbsAdvEntity adv, BasicDetailView type) {
        // Any detail the current presenter shows is hidden before a new detail view is built for
        // the container.
        if(presenter != null) {
            presenter.hideDetail();
        }
        detailView = createDetailView(container.getContext(), adv, type);
        if (detailView != null) {
            detailView.adjustLayout(container);
            // Picks the built-in default label when no text was set or the stored text is empty.
            detailView.setButtonText(TextUtils.isEmpty(buttonText) ? "查看详情" : buttonText);
        }
    }

    @Override
    public void setMode(int mode) {
        if (presenter != null) {
            presenter.setMode(mode);
        }
    }

    @Override
    public void setButtonText(String text) {
        // Stored before forwarding so that detail views created later by showDetail pick it up
        // too.
        buttonText = text;
        if (presenter != null) {
            presenter.setButtonText(text);
        }
        if(detailView != null) {
            detailView.setButtonText(text);
        }
    }

    /**
     * Does nothing by default; subclasses override it to move the container.
     */
    @Override
    public void adjustLayout(FrameLayout container) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * create a presenter
     *
     * @param activity activity
     * @param adv      advertisement
     * @param listener callback
     * @return the presenter
     */
    protected abstract AdPresenter createPresenter(Activity activity, AbsAdvEntity adv, AdCallback listener);

    /**
     * Builds the subclass's detail view for showDetail; if it returns null, layout and button text
     * are skipped.
     */
    protected abstract DetailView createDetailView(Context context, AbsAdvEntity adv, BasicDetailView type);
}
