package chart.apex;

import org.eclipse.swt.widgets.Composite;

/** A timeline: one bar per item from its start to its end. */
public class ApexTimeline extends ApexChart {

    public ApexTimeline(Composite parent) {
        super(parent, "timeline", "");
    }
}
