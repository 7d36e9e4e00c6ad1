package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import java.io.Serializable;

import shop.ComboField;
import shop.TextField;
import shop.Widgets;

/** A search of a server's volumes by eight criteria: the form above, the found rows in a QueryPanel below. */
class QueryContext {
    final DataSource service;
    final String target = "volumes";
    final int defaultLimit = 500;
    TextField limitField;
    TextField filterField;
    TextField nameField;
    ComboField typeField;
    TextField ownerField;
    ComboField statusField;
    ComboField sortField;

    QueryContext(DataSource service) {
        this.service = service;
    }

    /** Creates the page: the criteria, a search button and the panel of found rows. */
    void build(Composite parent) {
        Composite form = Widgets.createGrid(parent, 4);
        nameField = new TextField(form, "Name", "");
        typeField = new ComboField(form, "Type", new ArrayList<>(List.of("", "PRIVATE", "SCRATCH")), "");
        ownerField = new TextField(form, "Owner", "");
        statusField = new ComboField(form, "Status", new ArrayList<>(List.of("", "ONLINE", "FILLING", "FULL", "EMPTY", "PENDING", "OFFLINE")), "");
        filterField = new TextField(form, "Text", "");
        sortField = new ComboField(form, "Sort by", new ArrayList<>(List.of("", "VOLUME_NAME", "STGPOOL_NAME", "EST_CAPACITY_MB", "PCT_UTILIZED")), "");
        limitField = new TextField(form, "Rows", String.valueOf(defaultLimit));
        Button search = Widgets.createButton(form, "Search");
        search.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1));
        QueryPanel panel = new QueryPanel(this, parent, new String[] {"VOLUME_NAME", "STGPOOL_NAME", "DEVCLASS_NAME", "EST_CAPACITY_MB", "PCT_UTILIZED", "STATUS", "ACCESS"});
        search.addListener(SWT.Selection, (Listener & Serializable) event -> panel.refresh());
    }
}
