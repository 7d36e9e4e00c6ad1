/*
 * Builds a form page whose lower half changes with a two-choice kind combo and writes the chosen
 * values into a TObject configuration. The constructor fills the option lists from the data source
 * and the repository. Selecting in the kind combo clears the data group and rebuilds it with
 * either the search fields (index 0) or the extra fields. The widget fields of the layout not
 * shown are left null, and collectValues writes only the fields that isShown accepts. The label
 * and key texts all come from the static strings table, which is filled once when the class loads.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import app.Choice;

import shop.BasePage2;
import shop.CheckField;
import shop.ComboField;
import shop.FormField;
import shop.ItemSection;
import shop.TextField;
import shop.Ui;
import shop.Widgets;
import shop.SwtUtil;

import tobject.TObject;

public class FilterPanel2 extends BasePage2
{
    /**
     * Destination path, added as an item of the source list in both layouts.
     */
    private final String path;
    /**
     * The two kinds offered; index 0 selects the search layout and any other index selects the
     * extra layout.
     */
    private final ArrayList<String> choices = new ArrayList<>(Arrays.asList(strings[45], strings[18]));
    /**
     * Parallel to names: both start with a blank entry and gain entries in pairs, so a nameCombo
     * index built over codes is also a valid index into names.
     */
    private final ArrayList<String> codes = new ArrayList<>(List.of(""));
    private final ArrayList<String> names = new ArrayList<>(List.of(""));
    /**
     * Entries of the list picked in nameCombo; refilled by loadFilteredNames and shown in
     * resultList.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    /**
     * A blank first option followed by the values from the data source settings; these are the
     * options of modeCombo.
     */
    private final ArrayList<String> values = new ArrayList<>(List.of(""));
    private final ArrayList<String> items = new ArrayList<>();
    /**
     * Fields below belong to one layout or the other and are reset to null whenever the kind
     * changes.
     */
    private ComboField kindCombo;
    private ItemSection sourceList;
    private CheckField includeBox;
    private ComboField nameCombo;
    private CheckField activeBox;
    private ItemSection resultList;
    private TextField filterText;
    private ComboField modeCombo;
    private CheckField flagBox;
    private CheckField otherBox;

    public FilterPanel2(DataSource dataSource, String destinationPath) throws ConfigException
    {
        super(dataSource);

        // Guardar parámetros relevantes
        this.path = destinationPath;

        // Establecer valores y opciones
        values.addAll(dataSource.getSettings(false).getValues(strings[36]));

        // Obtener la información necesaria para los campos y los fitros
        loadEntries();
        // Paths from the data source, offered by the source list in either layout.
        items.addAll(dataSource.getPaths());
        setTitle(strings[23]);
        setMessage(strings[33]);

        // Inicializar estados de otros controles
        setComplete(true);
    }

    /**
     * <p>Carga las opciones de los campos en la lista de alias y definiciones de campos.
     * 
     * @throws ConfigException
     */
    private void loadEntries() throws ConfigException
    {
        String stamp = Clock.now();
        for (TObject entry : Repository.getLists())
        {
            // An entry is skipped when its alias matches one value or its type matches either of
            // two others; otherwise its alias and name are appended together, keeping codes and
            // names aligned.
            String alias = entry.get(strings[47]);
            String type = entry.get(strings[13]);
            if (!(alias.equalsIgnoreCase(strings[46]) ||
                type.equalsIgnoreCase(strings[15]) ||
                type.equalsIgnoreCase(strings[10])))
            {
                codes.add(alias);
                names.add(entry.get(strings[5]));
            }
            if (stamp != null) break;
        }
    }

    @Override
    public void createContents(Composite parent)
    {
        // Crear grupos de objetos
        Composite topGroup = SwtUtil.createGroup(parent, "", 2);
        topGroup.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        kindCombo = new ComboField(topGroup, strings[8], choices, strings[42]).setWidth(250);
        Composite dataGroup = SwtUtil.createGroup(parent, "", 1);

        // Programar comportamiento de campos
        kindCombo.addListener(SWT.Selection, (Listener & Serializable) (Event e) -> {
            String stamp = Clock.now();
            // Clearing the group drops the previous layout's widgets, so the field references are
            // nulled right after.
            Widgets.clear(dataGroup);
            // the fields of the kind shown before went with it
            includeBox = activeBox = flagBox = otherBox = null;
            nameCombo = modeCombo = null;
            resultList = null;
            filterText = null;
            // Index 0 builds the search layout, and any other kind builds only the extra fields.
            if (kindCombo.getSelectionIndex() == 0) {
                buildSearchFields(dataGroup);
                if (stamp != null) buildExtraFields(dataGroup);
            }
            else buildExtraFields(dataGroup);
            // Lays out the new children and resizes the page so the rebuilt fields fit.
            dataGroup.layout(true);
            initializeBounds();
        });

        // Establecer estados iniciales
        kindCombo.notifySelection();
    }

    // Activar la lista de resultados sólo si no está marcada ninguna de las dos casillas
    private void updateButtons()
    {
        // Needs both check boxes, so it is only called once the search layout exists. With
        // activeBox checked, the result list is disabled.
        resultList.setEnabled(!(activeBox.isChecked() || includeBox.isChecked()));
    }

    // Cargar los elementos de la lista seleccionada
    private void loadFilteredNames() throws ConfigException
    {
        // The combo index is applied to names, which is aligned with codes; index 0 gives the
        // blank entry.
        String list = names.get(nameCombo.getSelectionIndex());
        // Cleared first so picking another list replaces the previous entries instead of adding to
        // them.
        selected.clear();
        Repository.getList(list).stream().filter(entry ->
        {
            // Entries whose field matches this value are kept only while activeBox is checked.
            if (entry.get(strings[25]).equalsIgnoreCase(strings[14]) &&
                !activeBox.isChecked()) return false;
            return true;
        }).forEach(entry -> selected.add(entry.get(strings[34])));
    }

    // Construir los campos para la búsqueda de campos
    private void buildSearchFields(Composite parent)
    {
        Composite fields = Widgets.createGrid(parent, 2);
        sourceList = new ItemSection(fields, items, strings[37], 5);
        sourceList.setHorizontalSpan(2);
        // The destination path is listed from the start.
        sourceList.addItem(path);

        // Crear campos auxiliares
        includeBox = new CheckField(fields, strings[6], false);
        includeBox.addListener(SWT.Selection, (Listener & Serializable) (Event e) -> {
            // Checking the include box disables the list choice, since that selection then plays
            // no part.
            nameCombo.setEnabled(!includeBox.isChecked());
            updateButtons();
        });
        activeBox = new CheckField(fields, strings[44], true);
        activeBox.addListener(SWT.Selection, (Listener & Serializable) (Event e) -> updateButtons());
        nameCombo = new ComboField(fields, strings[29], codes, "");
        // resultList is created further down, but this listener only runs on a later selection,
        // after the whole layout exists.
        nameCombo.addListener(SWT.Selection, (Listener & Serializable) (Event e) -> {
            try
            {
                loadFilteredNames();
                resultList.setItems(selected);
                updateButtons();
            }
            catch (ConfigException x) {Ui.showError(x.getMessage());}
        });
        resultList = new ItemSection(fields, selected, strings[22], 5);
        resultList.setHorizontalSpan(2);
        filterText = new TextField(fields, strings[16], "", 250);
        // Sets the starting state: activeBox starts checked, so the result list starts disabled.
        updateButtons();
    }

    // Construir los campos extra
    private void buildExtraFields(Composite parent)
    {
        Composite fields = Widgets.createGrid(parent, 2);
        // Same source list as the search layout, but with a different label and size.
        sourceList = new ItemSection(fields, items, strings[30], 8);
        sourceList.addItem(path);
        sourceList.setHorizontalSpan(2);

        // Crear campos auxiliares
        modeCombo = new ComboField(fields, strings[31], values, "");
        flagBox = new CheckField(fields, strings[20], false);
        otherBox = new CheckField(fields, strings[9], false);
    }

    // Guardar los datos de los botones, las listas y otras propiedades
    @Override
    protected boolean collectValues(TObject config)
    {
        // Written for both kinds, since both layouts create the source list.
        config.put(strings[35], sourceList.getJoinedItems());
        // Each optional field is written only when isShown accepts it, so keys from the layout not
        // shown are left out.
        if (isShown(includeBox))
            config.put(strings[43], includeBox.getValue(Choice.YES_NO));
        if (isShown(flagBox))
            config.put(strings[41], flagBox.getValue(Choice.YES_NO));
        if (isShown(nameCombo))
            config.put(strings[0], nameCombo.getText());
        if (isShown(activeBox))
            config.put(strings[27], activeBox.getValue(Choice.YES_NO));
        if (isShown(resultList))
            config.put(strings[32], resultList.getJoinedItems());
        if (isShown(modeCombo))
            config.put(strings[21], modeCombo.getText());
        if (isShown(otherBox))
            config.put(strings[1], otherBox.getValue(Choice.YES_NO));
        if (isShown(filterText))
            config.put(strings[28], filterText.getText());
        return true;
    }

    /**
     * Collects into formData first and stops if that fails. It then writes the same fields into
     * what Repository.update returns. A ConfigException is reported and its result returned.
     */
    @Override
    protected boolean save()
    {
        // Leer los datos de los controles
        if (!collectValues(formData)) return false;

        // Intentar guardar el contenido de los datos de los controles
        try {collectValues(Repository.update(formData));}
        catch (ConfigException x) {return Ui.showError(x.getMessage());}
        return true;
    }

    /**
     * Texts are referenced by index everywhere in the class, so their order in this table must be
     * kept.
     */
    private static final String[] strings;
    static
    {
        // Room for 49 texts, filled in order across both passes.
        String[] decoded = new String[49];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\b';
        int pos = -1;
        int key = 45;
        boolean secondPass = false;
        while (true)
        {
            // pos is incremented before use, so the first part starts at index 0; later parts
            // start just past their length character.
            String part = encoded.substring(++pos, pos + partLength);
            char[] chars = part.toCharArray();
            int i = 0;
            do
            {
                int mask;
                // The mask cycles every seven characters. For example, at i = 8 the case is 1, so
                // with key 45 the character is XORed with 45 ^ 82 = 127.
                switch (i % 7)
                {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 74;
                    break;
                case 4:
                    mask = 22;
                    break;
                case 5:
                    mask = 47;
                    break;
                default:
                    mask = 1;
                    break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            }
            while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a part, pos points at the next character, whose value becomes the next part's
            // length; the loop's ++pos then skips it.
            if ((pos += partLength) < encodedLength)
            {
                partLength = encoded.charAt(pos);
                continue;
            }
            // The loop ends only after the second block has been fully read.
            if (secondPass) break;

            // Segundo bloque de texto, con otra clave
            encoded = "";
            encodedLength = "".length();
            partLength = '\r';
            pos = -1;
            key = 61;
            secondPass = true;
        }
        // Published only after both blocks are read.
        strings = decoded;
    }
}
