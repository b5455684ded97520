package unnamed;

import android.content.Context;

public final class BarrierHelper extends ConstraintHelper {

    public int type;
    public int resolvedSide;
    public BarrierWidget config;

    public BarrierHelper(Context context) {

        super(context);
    }

    public boolean getAllowsGoneWidget() {

        return this.config.allowsGoneWidget;
    }

    public int getMargin() {

        return this.config.margin;
    }

    public int getType() {

        return this.type;
    }

    @Override
    public final void resolveRtl(LayoutWidget widgetContainer, boolean isRtl) {
        // Types 5 and 6 depend on layout direction: 5 resolves to 1 in RTL and to 0 otherwise, and
        // 6 the reverse. Other types pass through unchanged.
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

        if (widgetContainer instanceof BarrierWidget) {
            ((BarrierWidget) widgetContainer).barrierType = this.resolvedSide;
        }

    }

    public void setAllowsGoneWidget(boolean allowsGoneWidget) {

        this.config.allowsGoneWidget = allowsGoneWidget;
    }

    public void setDpMargin(int margin) {

        float scale = this.getResources().getDisplayMetrics().density;
        // Rounds half up for positive values; 3 dp at density 1.5 gives 4.5, then 5 px.
        int px = (int) ((float) margin * scale + 0.5F);
        this.config.margin = px;
    }

    public void setMargin(int margin) {

        this.config.margin = margin;
    }

    public void setType(int type) {

        this.type = type;
    }
}
