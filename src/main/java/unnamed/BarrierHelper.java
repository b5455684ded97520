/*
 * A ConstraintLayout helper that passes gone-widget and margin settings to a core Barrier it owns.
 * It keeps the barrier type itself and only turns it into a concrete side when resolveRtl runs.
 */
package unnamed;

import android.content.Context;

import androidx.constraintlayout.core.widgets.Barrier;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.widget.ConstraintHelper;

public final class BarrierHelper extends ConstraintHelper {

    public int type;
    /**
     * Last side computed by resolveRtl from type and the layout direction. It is stale after
     * setType until resolveRtl runs again.
     */
    public int resolvedSide;
    public Barrier barrier;

    public BarrierHelper(Context context) {

        super(context);
        this.barrier = new Barrier();
    }

    public boolean getAllowsGoneWidget() {

        return this.barrier.getAllowsGoneWidget();
    }

    public int getMargin() {

        return this.barrier.getMargin();
    }

    public int getType() {

        return this.type;
    }

    @Override
    public final void resolveRtl(ConstraintWidget widgetContainer, boolean isRtl) {
        // Type 5 resolves to 1 under RTL and to 0 otherwise, and type 6 the other way round. Every
        // other type passes through unchanged.
        this.resolvedSide = this.type;
        if (isRtl) {
            if (this.type == 5) {
                this.resolvedSide = 1;
            } else if (this.type == 6) {
                this.resolvedSide = 0;
            }
        } else if (this.type == 5) {
            this.resolvedSide = 0;
        } else if (this.type == 6) {
            this.resolvedSide = 1;
        }

        // The resolved side goes to the widget passed in, not to this.barrier, and only when that
        // widget is a Barrier.
        if (widgetContainer instanceof Barrier) {
            ((Barrier) widgetContainer).setBarrierType(this.resolvedSide);
        }

    }

    public void setAllowsGoneWidget(boolean allowsGoneWidget) {

        this.barrier.setAllowsGoneWidget(allowsGoneWidget);
    }

    public void setDpMargin(int margin) {

        float scale = this.getResources().getDisplayMetrics().density;
        // Rounds dp to the nearest pixel. For example, 8 dp at density 2.625 gives 21.0 + 0.5,
        // which truncates to 21 px.
        int px = (int) ((float) margin * scale + 0.5F);
        this.barrier.setMargin(px);
    }

    public void setMargin(int margin) {

        this.barrier.setMargin(margin);
    }

    public void setType(int type) {

        this.type = type;
    }
}
