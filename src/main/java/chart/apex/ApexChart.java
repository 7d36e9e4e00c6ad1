package chart.apex;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.service.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/** A chart: a RAP Browser that draws the options of its ChartJson with the ApexCharts library. */
public abstract class ApexChart extends Composite {
    private static final String LIBRARY = "apexcharts/apexcharts.min.js";
    private static final String LIBRARY_PATH = "/META-INF/resources/webjars/apexcharts/3.30.0/dist/apexcharts.min.js";

    private final Browser browser;
    private final ChartJson json;

    protected ApexChart(Composite parent, String type, String title) {
        super(parent, SWT.NONE);
        setLayout(new FillLayout());
        GridData data = new GridData(GridData.FILL_BOTH);
        data.heightHint = ChartJson.DEFAULT_HEIGHT;
        setLayoutData(data);
        browser = new Browser(this, SWT.NONE);
        json = new ChartJson(type);
        json.setTitle(title);
    }

    public ChartJson getJson() {
        return json;
    }

    /** Draws the chart as its ChartJson now stands. */
    public void show() {
        if (getLayoutData() instanceof GridData data) {
            data.heightHint = json.getHeight();
        }
        browser.setText("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><script src=\"" + libraryLocation()
                + "\"></script></head><body style=\"margin:0;overflow:hidden\"><div id=\"chart\"></div><script>"
                + "new ApexCharts(document.getElementById('chart'), " + json.toJson() + ").render();</script></body></html>");
        getParent().layout(true, true);
    }

    /** The URL of the chart library, registered as a RAP resource on first use. */
    private static synchronized String libraryLocation() {
        ResourceManager resources = RWT.getResourceManager();
        if (!resources.isRegistered(LIBRARY)) {
            try (InputStream in = ApexChart.class.getResourceAsStream(LIBRARY_PATH)) {
                resources.register(LIBRARY, in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return resources.getLocation(LIBRARY);
    }
}
