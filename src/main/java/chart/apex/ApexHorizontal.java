package chart.apex;

import org.eclipse.swt.widgets.Composite;

/** A horizontal bar chart over categories. */
public class ApexHorizontal extends ApexChart {

    public ApexHorizontal(Composite parent, String title) {
        super(parent, "horizontal", title);
    }
}
