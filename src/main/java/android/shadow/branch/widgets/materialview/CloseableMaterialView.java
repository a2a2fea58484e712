package android.shadow.branch.widgets.materialview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralvivo.aaa.e.display.BaseMaterialView;

/**
 * A material view whose close button is given by the dialog that holds it.
 */
public abstract class CloseableMaterialView extends BaseMaterialView {
    private View closeView;

    public CloseableMaterialView(Context context) {
        super(context);
    }

    public CloseableMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }

    @Override
    public View getCloseView() {
        return closeView;
    }
}
