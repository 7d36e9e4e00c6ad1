package chart.apex;

import org.eclipse.swt.widgets.Composite;

/** A line chart over time. */
public class ApexLine extends ApexChart {

    public ApexLine(Composite parent, String title) {
        super(parent, "line", title);
    }
}
