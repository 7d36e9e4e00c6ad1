package chart.apex;

import org.eclipse.swt.widgets.Composite;

/** A donut chart of items with their share. */
public class ApexDonut extends ApexChart {

    public ApexDonut(Composite parent) {
        super(parent, "donut", "");
    }
}
