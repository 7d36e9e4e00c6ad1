/*
 * Shows one dashboard as a closable tab in a tab folder. The constructor takes the tab title and
 * dashboard id from the data source and sets the icon, and initControl must be called afterwards
 * to build the summary panel for that id and attach it as the tab's control.
 */
package unnamed;

import org.eclipse.swt.custom.CTabFolder;

import shop.Ui;
import shop.Images;

class DashboardTab extends TabItemBase {

   private final Integer dashboardId;

   private static final String iconPath;
   // decodes the icon path
   static {
      char[] ac = "".toCharArray();
      int y = ac.length;
      for (int i = 0; y > i; ++i) {
         int k;
         // Each character is XORed with 7 and with one of seven key values picked by its index
         // modulo 7.
         switch (i % 7) {
         case 0:
            k = 106;
            break;
         case 1:
            k = 55;
            break;
         case 2:
            k = 21;
            break;
         case 3:
            k = 74;
            break;
         case 4:
            k = 82;
            break;
         case 5:
            k = 111;
            break;
         default:
            k = 45;
            break;
         }
         ac[i] = (char) (ac[i] ^ 7 ^ k);
      }
      iconPath = new String (ac).intern ();
   }

   public DashboardTab(CTabFolder mainTabFolder, DataSource dashboardSource) {
      super(mainTabFolder, ViewOption.DASHBOARD, dashboardSource.getName());
      dashboardId = dashboardSource.getId();
      setShowClose(true);
      setImage(Images.get(iconPath));
   }

   public void initControl() {
      try {
         control = new SummaryPanel(dashboardId).createContents(getParent());
         // A null result removes the tab so it is not left without content, while a
         // ConfigException only shows its message.
         if (control == null) {
            dispose();
            return;
         }
         setControl(control);
      }
      catch (ConfigException e) {
         Ui.showError(e.getMessage());
      }
   }
}
