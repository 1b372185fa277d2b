/*
 * Provides a Workbench view for a LonWorks device that lets the user pick a LonMark object and one
 * of its plugins, then starts the BcsMiniDirector.exe launcher with the device and server
 * parameters. Subclasses supply the title, the logo path and a Device built from LmoGroups, and
 * init lays these out as an object table, a plugin table and two buttons. Whenever a table
 * selection calls updateTable, the plugin table is rebuilt for the selected object row. On
 * activation the view locates the station's enabled BcpServer service through a BQL query and
 * schedules a 15-second timer that reloads it, and deactivation cancels that timer. The launch and
 * test buttons each resolve the service again, and the shared lock serializes the launch, code and
 * socket steps.
 */
package com.teltezo.ui;

import com.teltezo.devices.BBcpLonDevice;
import com.teltezo.prot.BBcpServer;
import com.teltezo.prot.BcpHandler;
import com.teltezo.prot.ClientThread;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.lonworks.BLonDevice;
import javax.baja.naming.BHost;
import javax.baja.naming.BIpHost;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.nre.util.ByteBuffer;
import javax.baja.nre.util.TextUtil;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BFrame;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BAlign;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.table.TableSelection;
import javax.baja.util.BUnrestrictedFolder;
import javax.baja.util.Lexicon;
import javax.baja.workbench.view.BWbComponentView;

//-----------------------------------------------------------------------------
// The BViewPlugin is the summit of the class hierarchy for specific plugin views.
// It manages the user interface and communications with the server application (BcpServer).
// For each device, a child class is needed to manage the specific device configuration.
// Only a MiniDirector plugin is managed. Not all the objects of the device may display a plugin.
// The child class shall provide the logo of the device and the static description of the device including:
//     - the name of the LonMark Objects and the number of instance,
//     - the display name and internal name of the plugin (class name),
//     - links from the LonMark object to the plugin.
// This class make extensive use of inner classes for clarity and modularization.
//------------------------------------------------------------------------------
public abstract class BViewPlugin extends BWbComponentView
{
////////////////////////////////////////////////////////////////
//Inner classes
////////////////////////////////////////////////////////////////
    protected class PlugIn
    {
        /**
         * Pairs a label shown in the plugin table with the programmatic name that launchPlugIn
         * passes to the launcher as its first argument after the executable.
         */
        public PlugIn(String dn, String pn) { displayName=dn; programaticName=pn; }
        public String getDisplayName() { return displayName; }
        public String getProgramaticName() { return programaticName; }

        private final String displayName;
        private final String programaticName;
    }

    protected class Lmo
    {
        /**
         * An instance of -1 marks an object that is not repeated, so its names and index stay
         * exactly as given.
         */
        public Lmo(int ind, String dn, String pn, PlugIn[] pi) { displayName=dn; programmaticName=pn; lmoBaseIndex=ind; plugin=pi; instance=-1;}
        public void setInstance(int i) { instance = i;}
        public int getInstance() { return instance;}
        public PlugIn[] getPlugIns() { return plugin; }
        /**
         * A numbered instance appends its number, so display name "Sensor" with instance 2 becomes
         * "Sensor2".
         */
        public String getDisplayName() { if(instance==-1) return displayName; else return displayName + String.valueOf(instance); }
        public String getProgrammaticName() { if(instance==-1) return programmaticName; else return programmaticName + String.valueOf(instance); }
        /**
         * Instances count from 1, so the first copy keeps the base index; with base 5, instance 3
         * gives 5 + 3 - 1 = 7.
         */
        public int getIndex() { if(instance==-1) return lmoBaseIndex; else return lmoBaseIndex + instance - 1; }
        public String getPluginDisplayName(int displayInd) { return plugin[displayInd].getDisplayName(); }
        public String getPluginProgName(int displayInd) { return plugin[displayInd].getProgramaticName(); }
        public int getNumberOfPlugins() { return plugin.length; }
        /**
         * Keeps the plugin array order, so row i of the plugin table always refers to plugin[i] at
         * launch time.
         */
        public String[] getPluginDisplayNames() {String[] str = new String[getNumberOfPlugins()]; for(int i=0; i<getNumberOfPlugins(); i++) str[i] = getPluginDisplayName(i); return str;}

        private final String displayName;
        private final String programmaticName;
        private int instance;

        private final int lmoBaseIndex;
        private final PlugIn[] plugin;
    }

    protected class LmoGroup
    {
        /**
         * Makes repeat copies of the prototype, all sharing its PlugIn array, and numbers them
         * 1..repeat only when repeat exceeds 1. The prototype should still have instance -1,
         * because its getIndex and getDisplayName results are taken as the base values.
         */
        public LmoGroup(int repeat, Lmo lmoPrototype) { lmo=new Lmo[repeat]; for(int i=0; i<repeat; i++) {lmo[i]=new Lmo(lmoPrototype.getIndex(), lmoPrototype.getDisplayName(), lmoPrototype.getProgrammaticName(), lmoPrototype.getPlugIns());  if(repeat>1) lmo[i].setInstance(i+1); }}
        public Lmo getLmo(int displayInd) {return lmo[displayInd]; }
        public int getNbLmo() { return lmo.length; }

        private final Lmo[] lmo;
    }

    protected class Device
    {
        /**
         * Flattens the groups in order, so a row of the object table equals the position in this
         * array; e.g. groups of 1 and 3 objects give rows 0..3, with the repeated ones at rows 1
         * to 3.
         */
        public Device(LmoGroup[] lmog)
        {
        	int ind,i,j;
        	
			int nLmos = 0;
			// The first pass only counts the objects so the array can be sized exactly before the
			// second pass fills it.
			for(i=0; i<lmog.length; i++) nLmos += lmog[i].getNbLmo();
			lmo=new Lmo[nLmos];
			
			ind=0;
			for(i=0; i<lmog.length; i++) for(j=0; j<lmog[i].getNbLmo(); j++) { lmo[ind++]=lmog[i].getLmo(j); };
        }
        public Lmo getLmo(int ind) {return lmo[ind];}
        public String getLmoName(int ind) {return lmo[ind].getDisplayName();}
        public int getLmoIndex(int ind) {return lmo[ind].getIndex();}
        public String[] getLmoNames() {String[] str = new String[getNumberOfObjects()]; for(int i=0; i<str.length; i++) str[i] = getLmoName(i); return str;}
        public int getNumberOfObjects() { return lmo.length;}

        private final Lmo[] lmo;
    }

    private class LmoMenuTable extends MenuTableModel
    {
        public LmoMenuTable(String[] menuItems) { super(menuItems); }
        /**
         * Supplies the single column header from the lexicon; the rows come from the Device's
         * object names.
         */
        public String getColumnName(int col) { return lex.getText("aa.LonMarkObjects"); }
    }

    private class PluginMenuTable extends MenuTableModel
    {
        public PluginMenuTable(String[] menuItems) { super(menuItems); }
        public String getColumnName(int col) { return lex.getText("aa.Plugins"); }
    }

    private abstract class MenuTableModel extends TableModel
    {
        /**
         * Menu items are lexicon keys that are translated on display, so the names held by Device
         * and Lmo must exist as keys, including any instance suffix.
         */
        public MenuTableModel(String[] menuItems) { this.menuItems = menuItems; }
        public int getRowCount() { return menuItems.length; }
        public int getColumnCount() { return 1; }
        public abstract String getColumnName(int col);          //to be defined by child classes
        public Object getValueAt(int row, int col)
        {
            // Only column 0 is reported by getColumnCount; any other column would show the "aa.?"
            // text.
            if (col == 0 ) return lex.getText(menuItems[row]);
            else return lex.getText("aa.?");
        }
        String[] menuItems;
    }

    private class MenuTableSelection extends TableSelection
    {
        /**
         * Starts with row 0 selected, so the first updatePluginMenu during init has a valid object
         * row to read.
         */
        public MenuTableSelection(int row) { select(row); }
        /**
         * Both tables use this class, so a selection change in either table rebuilds the plugin
         * menu and repaints both tables.
         */
        public void updateTable() {updateDisplay(); }
    }

    private class LaunchButtonCmd extends Command
    {
        /**
         * The button label comes from the lexicon; invoking the command runs the launch for the
         * current pair of selected rows.
         */
        LaunchButtonCmd(BWidget owner) { super(owner, lex.getText("aa.launch")); }

        public CommandArtifact doInvoke()
        {
            buttonLaunchPlugin();
            return null;
        }
    }

    private class TestLaunchButtonCmd extends Command
    {
        /**
         * Runs the launcher and socket checks without starting a plugin.
         */
        TestLaunchButtonCmd(BWidget owner) { super(owner, lex.getText("aa.testConnection")); }

        public CommandArtifact doInvoke()
        {
            testButtonLaunchPlugin();
            return null;
        }
    }

/////////////////////////////////////////////////////////////
// Fields
/////////////////////////////////////////////////////////////
    private final LaunchButtonCmd launchButtonCmd= new LaunchButtonCmd(this);
    private final TestLaunchButtonCmd testLaunchButtonCmd= new TestLaunchButtonCmd(this);
    private final BButton launchButton = new BButton(launchButtonCmd, true, false);
    private final BButton testLaunchButton = new BButton(testLaunchButtonCmd, true, false);
    /**
     * Both selections start at row 0; their rows are later used as indexes into the Device and
     * into the selected Lmo's plugins.
     */
    private final MenuTableSelection objectTableSelect = new MenuTableSelection(0);
    private final MenuTableSelection pluginTableSelect = new MenuTableSelection(0);
    /**
     * Both stay null until init builds the menus, and updateDisplay does nothing while either of
     * them is still null.
     */
    private BTable objectMenuTable = null;
    private BTable pluginMenuTable = null;

    /**
     * Server host address taken from the active ord; launchPlugIn calls initLaunch again while it
     * is still null.
     */
    private String mInetAddress;
    /**
     * Last resolved BcpServer service, refreshed by initLaunch, by the test button and by every
     * launch.
     */
    private BBcpServer mServer;
    /**
     * Device set by doLoadValue; getFoxQuery and both start-context checks read it, so it must be
     * loaded before any service lookup.
     */
    private BLonDevice mComponent;

    /**
     * Ticket of the periodic poll; kept so a later activation or deactivation can cancel it.
     */
    private Clock.Ticket codeTicket;

    private static final int POLL_DELAY_SECONDS = 15;
    private static final String MINIDIRECTOR_APPLICATION = "BcsMiniDirector.exe";
    private static final String SERVER_TYPE = "AX";
    private static final BBrush appRGB = BColor.make(200,200,200).toBrush();
    private static final Logger log = Logger.getLogger("bcs.ui");
    private BObject m_objectValue;


    /**
     * Builds the whole UI during construction, so getWizardTitle, getLogoPath and getDevice run
     * before subclass field initializers and must not depend on subclass instance fields.
     */
    public BViewPlugin()
    {
        init();
    }

/////////////////////////////////////////////////////////////
// Actions
/////////////////////////////////////////////////////////////
    public static final Action timerExpired = newAction(Flags.HIDDEN, (BValue)null);

    public void timerExpired()
    {
        invoke(timerExpired, null, null);
    }


    public Type getType()
    {
        return TYPE;
    }

	/**
	 * BcpServer values, such as the one loaded by the poll, are skipped, so mComponent keeps the
	 * device. Any other value is re-resolved through its absolute ord and cast, so it has to be a
	 * BLonDevice.
	 */
	public void doLoadValue(BObject value, Context cx) throws Exception
	{	
		if(value!=null && !(value instanceof BBcpServer))
		{
			m_objectValue = value;

			String componentName = m_objectValue.asComponent().getAbsoluteOrd().toString(); 
			BOrd ord = BOrd.make(componentName);
			OrdTarget ordTarget = ord.resolve();
			mComponent = (BLonDevice) ordTarget.get();
			
			BComponentSpace space = mComponent.getComponentSpace();

			// Synchronizes the device with depth 0 before its properties are read.
			space.update(mComponent, 0);
		}
	}
	
    //Creation of the UI
    public void init()
    {
    	// Lays out the logo and centred title on top, the object table on the left, the plugin
    	// table in the centre and the two buttons at the bottom, on a grey bordered background.
    	BBorderPane mainBorderPane=new BBorderPane();
    	BBorderPane objectMenuBorderPane=new BBorderPane();
    	BBorderPane pluginMenuBorderPane=new BBorderPane();
		BEdgePane titleBorderPane=new BEdgePane();
		BFrame mainFrame=new BFrame();
		BEdgePane mainEdgePane=new BEdgePane();
        BGridPane controlPane = new BGridPane();
        BLabel titleLabel = new BLabel("");
        
        mainFrame.setContent(mainBorderPane);
        mainBorderPane.setContent(mainEdgePane);
		mainBorderPane.setFill(appRGB);
		mainBorderPane.setBorder(BBorder.make("1.0 solid black"));
		
        titleLabel.setText(getWizardTitle());
        titleLabel.setFont(BFont.make("18pt Arial"));
		titleLabel.setHalign(BHalign.make("center"));
    	
    	mainEdgePane.setTop(titleBorderPane);
		titleBorderPane.setLeft(logo());
		titleBorderPane.setCenter(titleLabel);
		
		objectMenuBorderPane.setContent(objectBuildMenu());
		mainEdgePane.setLeft(objectMenuBorderPane);
		
    	pluginMenuBorderPane.setContent(pluginBuildMenu());
        mainEdgePane.setCenter(pluginMenuBorderPane);
        
        controlPane.add(null, launchButton);
        controlPane.add(null, testLaunchButton);
        
        mainEdgePane.setBottom(controlPane);
        
        setContent(mainFrame);
    }

    /**
     * Each activation reads the server address, looks up the service and restarts polling;
     * deactivation stops it.
     */
    public void activated()
    {
        super.activated();
        initLaunch();
    }

    public void deactivated()
    {
        super.deactivated();
        termLaunch();
    }

    private BWidget objectBuildMenu()
    {
        BEdgePane edgePane = new BEdgePane();
		Device device = getDevice();
	    // Row order here matches Device order, which buttonLaunchPlugin relies on when it maps the
	    // selected row back to an Lmo.
	    String[] menuItems = device.getLmoNames();
	    
        objectMenuTable = new BTable();
        objectMenuTable.setModel(new LmoMenuTable(menuItems));
        objectMenuTable.setMultipleSelection(false);
        objectMenuTable.setOptionsButtonVisible(false);
        objectMenuTable.setSelection(objectTableSelect);
        BBorderPane bpane = new BBorderPane(objectMenuTable);
        edgePane.setCenter(bpane);

        return edgePane;
    }

    private BWidget pluginBuildMenu()
    {
        BEdgePane edgePane = new BEdgePane();
    	pluginMenuTable = new BTable();
        pluginMenuTable.setMultipleSelection(false);
        pluginMenuTable.setHgridVisible(false);
        pluginMenuTable.setOptionsButtonVisible(false);
        pluginMenuTable.setSelection(pluginTableSelect);
        BBorderPane bpane = new BBorderPane(pluginMenuTable);
        edgePane.setCenter(bpane);

		updatePluginMenu();

        return edgePane;
    }

    private BWidget logo()
    {
        BLabel logo=new BLabel();
        // A null or empty path gives a plain label with no image.
        if(getLogoPath()!=null && !"".equals(getLogoPath())) 
        {
	        BOrd ord=BOrd.make(getLogoPath());
	        BImage image=BImage.make(ord);
	        logo.setImage(image);
	        logo.setText("    ");
	    	logo.setTextToIconAlign(BAlign.left);
        }
        return logo;
    }

	private void updatePluginMenu()
	{
		// Replaces the whole plugin table model with the plugin list of the selected object row,
		// rather than editing the existing model.
		int isel=objectTableSelect.getRow();
		Device device = getDevice();
	    String[] menuItems = device.getLmo(isel).getPluginDisplayNames();

	    pluginMenuTable.setModel(new PluginMenuTable(menuItems));
	}
		
    private void buttonLaunchPlugin()
    {
    	int iobj = objectTableSelect.getRow();
        int ipin = pluginTableSelect.getRow();
        
        // A negative row on either table means there is nothing to launch, so the click is
        // ignored.
        if(iobj>=0 && ipin>=0)
        {
	        try
	        {
	        	Device device = getDevice();
	        	Lmo obj=device.getLmo(iobj);
	        	String name = obj.getPluginDisplayName(ipin);
	        	// An empty plugin display name launches nothing.
	        	if (name != null && !"".equals(name))
	        	{
					// Passes the Lmo's index, base plus instance offset, which becomes the
					// launcher's lmo index argument.
					launchPlugIn(obj.getPluginProgName(ipin), obj.getIndex());
				}
			}
			catch(Exception e)
			{
				// Launch failures have already shown their dialog inside launchPlugIn; here they
				// are only printed.
				e.printStackTrace();
			}
		}
    }

    private void testButtonLaunchPlugin() {

        int iobj = objectTableSelect.getRow();
        int ipin = pluginTableSelect.getRow();

        if (iobj >= 0 && ipin >= 0) {

            // A device placed under an unrestricted folder is refused before any server lookup.
            if (mComponent.getParent().getType().is(BUnrestrictedFolder.TYPE)) {
                displayErrorMsg("plugins.wrongstartcontext", "");
            } else {

                try {
                    // If the lookup throws, mServer keeps its previous value; getService returns
                    // null when the query finds no rows.
                    mServer = getService(getHostQuery().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mServer == null) {
                    displayErrorMsg("plugins.nobcpserver1", "");
                } else {

                    testLaunchPlugIn();

                }

            }

        }

    }
    private BTable getObjectMenuTable() { return objectMenuTable; }
    private BTable getPluginMenuTable() { return pluginMenuTable; }

    private void updateDisplay()
    {
		if(getObjectMenuTable()!=null && getPluginMenuTable()!=null)
		{
			updatePluginMenu();
			getObjectMenuTable().repaint();
			getPluginMenuTable().repaint();
		}
    }

/////////////////////////////////////////////////////////////
// Implementation
/////////////////////////////////////////////////////////////
    public void doTimerExpired()
    {
    	
    	// doLoadValue skips BcpServer values, so this reload leaves mComponent unchanged.
    	loadValue(mServer);
    }

    private void initLaunch() {

        mInetAddress = getServerIpAddress();

        try {
            // Lookup failures are ignored here and the possibly null server is still loaded.
            mServer = getService(getHostQuery().toString());
        } catch (Exception e) {
        }

        loadValue(mServer);

        // Cancelling any earlier ticket keeps repeated activations from stacking periodic timers.
        if (codeTicket != null) {
            codeTicket.cancel();
        }

        codeTicket = Clock.schedulePeriodically(this, BRelTime.makeSeconds(POLL_DELAY_SECONDS), timerExpired, null);
    }

    private void termLaunch() {

        if (codeTicket != null) {
            codeTicket.cancel();
        }

    }

    private BBcpServer getService(String hostOrdQuery) throws IOException
    {
        // Resolves the service in two steps: a BQL query on the station's Services slot returns
        // handles, then the first handle is resolved directly. E.g. host "local:" and fox "fox:"
        // give "local:|fox:|station:|slot:/Services|bql:select handle from bcs:BcpServer".
        String serviceHandle;
        BOrd ordSearch;
        BITable<?> result;
		String search = hostOrdQuery + "|" + getFoxQuery() + "|station:|slot:/Services|bql:select handle from bcs:BcpServer";
		ordSearch= BOrd.make(search);
		
		result = (BITable<?>) ordSearch.resolve().get();
		TableCursor<?> c = result.cursor();
		
		// No matching service returns null without a dialog; the failures below show a dialog and
		// then throw.
		if(!c.next()) return null;
		
		ColumnList cols = result.getColumns();
		
		// Only the first row and first column are read, and the cell is taken as a BString.
		serviceHandle = ((BString) c.row().cell(cols.get(0))).getString();

		log.fine("service handle:"+serviceHandle);

        BOrd ord = BOrd.make(hostOrdQuery + "|" + getFoxQuery() + "|station:|h:"+serviceHandle);
        
        OrdTarget ordTarget = ord.resolve();
        BBcpServer service = (BBcpServer)ordTarget.get();
		BComponentSpace space = service.getComponentSpace();
		
		// The service is synchronized before its enabled flag is read.
		if(space != null) space.update(service, 0);
		
		if(space != null && service!=null)
		{
			// A disabled service counts as a failure, so callers never receive a disabled server.
			if(!service.getEnabled()) { displayErrorMsg("plugins.BCSNotEnabled", ""); throw new IOException(); }
			return service;
		}
		else { displayErrorMsg("plugins.BCSNotFound", ""); throw new IOException(); }
    }

    private String getCode(BBcpServer s)
    {
    	// Java monitors are reentrant, so callers that already hold the lock can call this.
    	synchronized(lock) {
	        return String.valueOf(s.getCode());
    	}
    }

    private BLonDevice getComponent()
    {
    	synchronized(lock) {
    		
			// Re-resolves the loaded object through its absolute ord instead of returning the
			// cached mComponent.
			String componentName = m_objectValue.asComponent().getAbsoluteOrd().toString(); 
			BOrd ord = BOrd.make(componentName);
			OrdTarget ordTarget = ord.resolve();
	        return (BLonDevice)ordTarget.get();
	        
    	}
    }

    /**
     * Returns the network name in slot 0 and the folder path below it in slot 1, "*" when there is
     * none; the last name, the device itself, is skipped. E.g. Drivers/Lon/Floor1/Zone/Dev gives
     * ["Lon", "Floor1/Zone"], Drivers/Lon/Dev gives ["Lon", "*"], and a path without "Drivers"
     * gives ["", "*"].
     */
    private String[] getNetAndFolderName(BLonDevice c)
    {
        String[] names;
        boolean foundNetwork = false;
        String[] ret = new String[2];
        
        names = c.getSlotPath().getNames();
        ret[1] = "";
        ret[0] = "";

        for (int i=0; i<names.length-1; i++)
        {
        	// This test comes before the "Drivers" test, so the "Drivers" segment itself is never
        	// added to the folder path.
        	if (foundNetwork)
        	{
        		if (!ret[1].equals(""))
					ret[1] = ret[1]+"/";
				ret[1] = ret[1]+names [i];
        	}
        	
			if (!foundNetwork && names[i].equals("Drivers"))
			{
				foundNetwork = true;
				ret[0] = names [i+1];
				// Skips the network name so it is not added to the folder path.
				i++;
			}
		}
        
        if (ret[1].equals(""))
        	ret[1] = "*";
        
        return ret;
    }

    private String getDeviceName(BLonDevice c)
    {
        return c.getName();
    }

    private String getProgramId(BLonDevice c)
    {
        // This fallback text is kept when encoding throws.
        String pid = "0000000000000000";
       
        try
        {
            pid = c.getDeviceData().getProgramId().encodeToString();
        }
        catch(IOException e)
        {
        	e.printStackTrace();
        }
        // The encoded id is split on spaces and rejoined, so "AA BB CC" becomes "AABBCC".
        String[] elements = TextUtil.split(pid, ' ');

        pid = "";
        for(int i=0; i<elements.length; i++) pid += elements[i];
        return pid;
    }

//------------------------------------------------------------------------------------
private void displayErrorMsg(String translatedMsg, String msg) {

    // Shows the translated key followed by the raw suffix, under the translated "aa.error" title.
    displayText("aa.error", translatedMsg, msg);

}

private void displayText(String title, String translatedMsg, String msg) {

    // A one-column grid holding one label with the translated text plus the raw suffix, opened as
    // a modal dialog owned by this view.
    BGridPane grid = new BGridPane(1);

    grid.add(null, new BLabel(lex.getText(translatedMsg) + msg));

    BDialog.open(this, lex.getText(title), new BBorderPane(grid), 1);

}

    private void testLaunchPlugIn() {

        // Each finished step adds its own message to strTst, separated by " --- "; the dialog
        // title depends on whether any step failed.
        boolean testFails = false;
        String strTst = "";
        BBcpServer s;

        try {

            BOrd ordServer = getWbShell().getActiveOrd();
            OrdQuery[] ordQuery = ordServer.parse();

            s = getService(ordQuery[0].toString());

            String[] strArg = new String[2];

            // Runs the launcher with the " nop" argument; only whether exec starts it is checked,
            // not what it does.
            strArg[0] = s.getClientPath() + MINIDIRECTOR_APPLICATION;
            strArg[1] = " nop";

            // exec throws when the executable cannot be started, which marks the test as failed.
            Runtime.getRuntime().exec(strArg);

        } catch (Exception e) {

            testFails = true;
            strTst += lex.getText("plugins.miniDirectorNotFound") + " --- ";

        }

        if (!testFails) {

            strTst += lex.getText("plugins.miniDirectortFound") + " --- ";

            // The socket test runs only after the launcher has started, and its error flag decides
            // the final result.
            testResult testResult = testSocket();

            testFails |= testResult.isErr;

            strTst += testResult.msg;

        }

        if (!testFails) {

            displayText("aa.success", "", strTst);

        } else {

            displayText("aa.fails", "", strTst);

        }

    }

    private OrdQuery getHostQuery() {

        // The first query of the active ord is the host part, which getService and
        // getServerIpAddress build on.
        BOrd ordServer = getWbShell().getActiveOrd();
        OrdQuery[] ordQuery = ordServer.parse();

        return ordQuery[0];
    }

    private String getServerIpAddress() {

        String inetAddress = "";

        OrdQuery ordQuery = getHostQuery();

        // A "local" host maps to the loopback address; otherwise the host query's body is used as
        // the address.
        if (ordQuery.getScheme().equals("local")) {

            inetAddress = "127.0.0.1";

        } else {

            inetAddress = ordQuery.getBody();

        }

        return inetAddress;
    }

    /**
     * Pairs a user-facing message with an error flag so the test steps can be chained.
     */
    private class testResult {

        String msg;
        boolean isErr;

        public testResult(String msg, boolean val) {

            this.msg = msg;
            isErr = val;

        }

    }

    /**
     * Sends a CHECK_CODE request carrying the service code and expects the string "Ok" in reply.
     * Nesting this lock inside testSocket's lock works because monitors are reentrant.
     */
    private testResult testConnection(Socket s) throws Exception {

        synchronized (lock) {

            String code = getCode(getService(getHostQuery().toString()));

            short argLenght = (short) code.length();

            ByteBuffer msg = ClientThread.makeHeader(0,
                    (short) 0,
                    BcpHandler.CHECK_CODE,
                    (short) 0,
                    (short) 1,
                    argLenght);

            msg.writeBytes(code);

            BufferedOutputStream out = new BufferedOutputStream(s.getOutputStream());
            BufferedInputStream in = new BufferedInputStream(s.getInputStream());

            // The byte count written is the code length plus getDefaultPosArgVal(), the same count
            // read back later as the reply header.
            out.write(msg.getBytes(), 0, argLenght + BcpHandler.getDefaultPosArgVal());
            out.flush();

            // make a bounded wait loop to handle network malfunction.
            boolean readBytes = false;
            // Polls up to 50 times at 200 ms, about 10 seconds, until at least
            // getDefaultPosArgLen() bytes are available.
            for (int i = 0; i < 50; i++) {

                if (in.available() >= BcpHandler.getDefaultPosArgLen()) {

                    readBytes = true;
                    break;

                }

                Thread.sleep(200);

            }

            // abort 
            if (!readBytes) {

                throw new IOException();

            }

            // header read
            ByteBuffer header = ClientThread.readInput(in, BcpHandler.getDefaultPosArgVal());

            // Moves to the argument-length field of the reply header, which gives the size of the
            // argument that follows.
            header.seek(BcpHandler.getDefaultPosArgLen());

            // argument len read
            short argLen = header.readShort();

            // make a bounded wait loop to handle network malfunction.
            readBytes = false;
            // The same bounded wait, this time for the full argument.
            for (int i = 0; i < 50; i++) {

                if (in.available() >= argLen) {

                    readBytes = true;
                    break;

                }

                Thread.sleep(200);

            }

            // abort 
            if (!readBytes) {

                throw new IOException();

            }

            // get command argument
            ByteBuffer argument = ClientThread.readInput(in, argLen);

            s.close();

            String strArg = new String(argument.toByteArray());

            // Any reply other than exactly "Ok" counts as an authentication failure.
            if (strArg.equals("Ok")) {

                return new testResult(lex.getText("plugins.serverAuthentified"), false);

            } else {

                return new testResult(lex.getText("plugins.serverNotAuthentified"), true);

            }

        }

    }

//Use a socket connection to assert that a bcpserver is running on the server host
    private testResult testSocket() {

        synchronized (lock) {

            // These start empty and -1 so the port-closed message still has values to show if the
            // lookup fails first.
            String ipAddress = "";

            Socket s = null;
            int port = -1;

            try {

                port = getService(getHostQuery().toString()).getPort();
                ipAddress = getServerIpAddress();
                // A lookup failure or a refused connection both surface as IOException and give
                // the port-closed result.
                s = new Socket(ipAddress, port);

            } catch (IOException e) {

                return new testResult(lex.getText("plugins.portClosed")
                        + " (IP:" + ipAddress + " TCP port:" + port + ")", true);

            }

            // Stays as the result if testConnection throws, since those exceptions are swallowed.
            testResult connectTestRes = new testResult(lex.getText("plugins.connectionFailure"), true);

            try {

                if (s != null) {

                    connectTestRes = testConnection(s);

                }

            } catch (Exception e) {
            } finally {

                try {

                    // Always closes the socket, whether or not testConnection succeeded.
                    s.close();

                } catch (IOException e) {
                }

            }

            // Reports the open port and then the code check, taking the error flag from the code
            // check.
            return new testResult(lex.getText("plugins.portOpened")
                    + " (IP:" + ipAddress + " TCP port:" + port + ") --- " + connectTestRes.msg, connectTestRes.isErr);

        }

    }

//Check the start context and the server, invoke assert commissionning on the device,
//then ask the mini-director to launch the relevant application wizard.
    private void launchPlugIn(String pluginName, int lmoIndex) throws IOException {

        // Checks the start context, the server, commissioning, the wizard permission and the host
        // type in turn, and any failure shows a dialog and throws IOException before the launcher
        // runs.
        synchronized (lock) {

            if (mComponent.getParent().getType().is(BUnrestrictedFolder.TYPE)) {
                displayErrorMsg("plugins.wrongstartcontext", "");
                throw new IOException();
            }

            if (mInetAddress == null) {
                // Also restarts the poll timer as a side effect.
                initLaunch();
            }

            mServer = getService(getHostQuery().toString());

            if (mServer == null) {
                displayErrorMsg("plugins.nobcpserver1", "");
                throw new IOException();
            }

            // The loaded object is cast to BBcpLonDevice, so only such devices can be launched.
            BLonDevice component = getComponent();
            BBcpLonDevice device = (BBcpLonDevice) component;

            BHost host = BOrd.toHost(component);

            // Reloads the view with the device before commissioning is asserted.
            loadValue(mComponent);
            BBcpLonDevice ldev = (BBcpLonDevice)mComponent;
            
            try
            {
            	// Any exception from the commissioning action is reported as bad commissioning.
            	ldev.invoke(BBcpLonDevice.assertCommissionning, null, null);
            }
            catch (Exception e)
            {
            	displayErrorMsg("plugins.badcommissioning", "");
	            throw new IOException();
            }
            
            if(!ldev.isStartWizardPermission())
            {
            	displayErrorMsg("plugins.cantopenwizard", "");
	            throw new IOException();
            }
            
            device.pingDevice();

            // The instanceof test also rejects a null host, so only IP-hosted devices reach the
            // launcher.
            if (host == null || !(host instanceof BIpHost)) {
                //Non-IP Device
                displayErrorMsg("plugins.dialupHost", "");
                throw new IOException();
            }

            String[] n = getNetAndFolderName(component);

            // The launcher reads its arguments by position: plugin, server address, port, network,
            // folder path, device, lmo index, program id, code, version, debug flag, two fixed
            // words and the server type. Every argument after the executable starts with a space.
            String[] strArg = new String[15];

            strArg[0] = mServer.getClientPath() + MINIDIRECTOR_APPLICATION;
            strArg[1] = " " + pluginName;
            strArg[2] = " " + mInetAddress;
            strArg[3] = " " + mServer.getPort();
            strArg[4] = " " + n[0];
            strArg[5] = " " + n[1];
            strArg[6] = " " + getDeviceName(component);
            strArg[7] = " " + String.valueOf(lmoIndex);
            strArg[8] = " " + getProgramId(component);
            strArg[9] = " " + getCode(mServer);
            strArg[10] = " " + mServer.getVersion();
            strArg[11] = " " + String.valueOf(mServer.getDebug());
            strArg[12] = " Scope";
            strArg[13] = " Manufacturer";
            strArg[14] = " " + SERVER_TYPE;

            try {

                Runtime.getRuntime().exec(strArg);

            } catch (IOException e) {

                displayErrorMsg("plugins.miniDirectorNotFound", "");
                throw new IOException();

            }

        }
    }
//----------------------------------------------------------------------------
    private String getFoxQuery() {

        // The second query of the device's absolute ord is the session part placed between the
        // host and "station:"; an empty string is returned when there is no ord.
        BOrd ord = mComponent.getAbsoluteOrd();

        if (ord == null) {

            return "";

        } else {

            return ord.parse()[1].toString();
        }

    }
//----------------------------------------------------------------------------
// Mini-director invocations are synchronized: the same mutex is used for
// all the launch processes.
    private final Object lock = new Object();
    /**
     * Holds the texts for all dialog, menu and button keys used by this view.
     */
    public static final Lexicon lex = Lexicon.make(BViewPlugin.class);
    
/////////////////////////////////////////////////////////////
// Child methods
/////////////////////////////////////////////////////////////
    protected abstract String getWizardTitle();			//define the WIZARD_TITLE
    /**
     * Called on each build, selection update and launch, so it should return the same objects in
     * the same order every time, because table rows index into it.
     */
    protected abstract Device getDevice();				//declare the LmoGroups
    protected abstract String getLogoPath();			//define the LOGO_PATH
    
    /**
     * Registers the Niagara type that getType returns.
     */
    public static final Type TYPE = Sys.loadType(BViewPlugin.class);

}
