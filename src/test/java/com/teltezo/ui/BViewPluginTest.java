/*
 * Tests the device view end to end through Main's helpers. Each test builds a fresh station whose
 * server uses a free port, opens views that tearDown deactivates, and drives them with the same
 * text commands as Main. It then checks the view's text or the dialogs printed to standard output.
 * A launch is checked through the file minidirector.log, which setUp deletes first.
 */
package com.teltezo.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltezo.devices.BBcpLonDevice;
import com.teltezo.example.BSampleDeviceView;
import com.teltezo.example.Main;
import com.teltezo.prot.BBcpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.Clock;
import javax.baja.util.BUnrestrictedFolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BViewPluginTest
{
    /**
     * Relative to the working directory; deleting it in setUp means a line found there was written
     * during the current test.
     */
    private final File log = new File("minidirector.log");
    private final List<BSampleDeviceView> views = new ArrayList<>();
    private int port;
    private BComponentSpace station;
    private BBcpLonDevice device;
    private BBcpServer server;

    @Before
    public void setUp() throws Exception
    {
        // Binding port 0 gets a free port from the system; the socket is closed at once so the
        // server can bind that port later.
        try(ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        station = Main.station("ip:localhost", port);
        device = Main.device(station);
        server = (BBcpServer) station.getRootComponent().get("Services").get("BcpServer");
        // Deleted after the station is built, so a check cannot pass on a line left from an
        // earlier test.
        log.delete();
    }

    @After
    public void tearDown() throws Exception
    {
        // Deactivating each view expires its timer ticket (as pollRunsWhileTheViewIsShown checks),
        // and stopping the station closes the server's socket in the tests that started it.
        for(BSampleDeviceView view : views) view.deactivated();
        station.stop();
    }

    @Test
    public void opensOnTheDeviceAndShowsThePluginsOfTheChosenObject()
    {
        BSampleDeviceView view = open(device);
        String screen = view.getContent().toString();
        // The first row is selected when the view opens (the > marker); the controller group of
        // two shows as Controller1 and Controller2, so the list has four rows.
        assertTrue(screen, screen.contains("Sample controller wizard\nLonMark objects:\n > NodeObject\n   Controller1\n   Controller2\n   Sensor\nPlugins:\n > Node setup\n[Launch]\n[Test connection]"));

        // act selects index N-1, so "object 3" selects the third row, Controller2, whose plugins
        // are Schedule and Setpoints.
        run(view, "object 3");
        assertTrue(view.getContent().toString().contains("Plugins:\n > Schedule\n   Setpoints\n"));
    }

    @Test
    public void launchStartsTheMiniDirectorWithTheWizardArguments() throws Exception
    {
        BSampleDeviceView view = open(device);
        run(view, "object 3");
        run(view, "plugin 2");
        run(view, "launch");

        // The expected line: wizard class, host and port, network, folder and device name, the
        // controller number 2, the program id set in Main.station in hex without spaces, then the
        // server's code, version and debug flag, and three fixed words.
        String expected = "SetpointWizard localhost " + port + " LonNetwork Floor1 Controller 2 90000C503C030412 4711 1.0 false Scope Manufacturer AX";
        // Polls up to 50 times, 100 ms apart (about 5 s), because the line can appear after launch
        // returns.
        for(int i=0; i<50 && !(log.exists() && Files.readAllLines(log.toPath()).contains(expected)); i++) Thread.sleep(100);
        assertTrue(Files.readAllLines(log.toPath()).contains(expected));
    }

    @Test
    public void launchRefusalsShowTheirMessageAndStartNothing() throws Exception
    {
        BUnrestrictedFolder unrestricted = new BUnrestrictedFolder();
        BBcpLonDevice other = new BBcpLonDevice();
        other.setCommissioned(true);
        // The network is the device's grandparent, so the unrestricted folder sits beside Floor1,
        // and a device in it is refused for its start context.
        device.getParent().getParent().add("Unrestricted", unrestricted);
        unrestricted.add("Other", other);
        assertRefused(other, "plugins.wrongstartcontext");

        // Each case changes one setting and restores it afterwards, so the later cases get past
        // this check and reach their own.
        device.setCommissioned(false);
        assertRefused(device, "plugins.badcommissioning");
        device.setCommissioned(true);

        device.setStartWizardPermission(false);
        assertRefused(device, "plugins.cantopenwizard");
        device.setStartWizardPermission(true);

        server.setEnabled(false);
        assertRefused(device, "plugins.BCSNotEnabled");

        // The server stays disabled from the case above, but with the service removed the view
        // finds no BcpServer at all.
        station.getRootComponent().get("Services").remove("BcpServer");
        assertRefused(device, "plugins.nobcpserver1");

        // A station reached by local: rather than ip: is refused as a dial-up host; building it
        // also makes it the opened space, so it must come last.
        assertRefused(Main.device(Main.station("local:", port)), "plugins.dialupHost");

        Thread.sleep(500);
        // The expected launch line contains Scope, so its absence after half a second shows that
        // no refused launch wrote to the log.
        assertFalse(log.exists() && Files.readString(log.toPath()).contains("Scope"));
    }

    @Test
    public void pollRunsWhileTheViewIsShown() throws Exception
    {
        BSampleDeviceView view = open(device);
        // Reads the private codeTicket field by reflection, so renaming that field in BViewPlugin
        // breaks this test.
        Field field = BViewPlugin.class.getDeclaredField("codeTicket");
        field.setAccessible(true);
        Clock.Ticket ticket = (Clock.Ticket) field.get(view);
        assertFalse(ticket.isExpired());

        // One poll runs while the view is active; after deactivated the same ticket must be
        // expired.
        view.timerExpired();
        view.deactivated();
        assertTrue(ticket.isExpired());
    }

    @Test
    public void testConnectionAuthenticatesWithTheStartedServer() throws Exception
    {
        // Starting the station starts BcpServer on the port, so the code check is answered Ok.
        station.start();
        String out = run(open(device), "test");
        assertTrue(out, out.contains("== Success ==\nMiniDirector found --- Port opened (IP:localhost TCP port:" + port + ") --- Server authenticated\n"));
    }

    @Test
    public void testConnectionFailures() throws Exception
    {
        BSampleDeviceView view = open(device);
        // The station is not started here, so nothing listens on the port and the port is reported
        // closed.
        assertTrue(run(view, "test").contains("== Fails ==\nMiniDirector found --- Port closed (IP:localhost TCP port:" + port + ")\n"));

        // A second server on the same port whose code is one higher answers Refused, giving "not
        // authenticated"; it is not in the station, so started() is called directly.
        BBcpServer otherCode = new BBcpServer();
        otherCode.setPort(port);
        otherCode.setCode(Main.CODE + 1);
        otherCode.started();
        try
        {
            assertTrue(run(view, "test").contains("== Fails ==\nMiniDirector found --- Port opened (IP:localhost TCP port:" + port + ") --- Server not authenticated\n"));
        }
        finally
        {
            // In finally, so the port is released even when the assertion fails.
            otherCode.stopped();
        }

        // With the client folder pointing at a missing directory, the MiniDirector is not found
        // and nothing follows the separator.
        server.setClientPath(new File("missing").getAbsolutePath() + File.separator);
        assertTrue(run(view, "test").contains("== Fails ==\nMiniDirector not found --- \n"));
    }

    private BSampleDeviceView open(BBcpLonDevice d)
    {
        // Recorded so tearDown deactivates the view even when an assertion fails.
        BSampleDeviceView view = Main.open(d);
        views.add(view);
        return view;
    }

    private void assertRefused(BBcpLonDevice d, String key)
    {
        String out = run(open(d), "launch");
        // The expected text comes from the lexicon by key, so a change of wording keeps this check
        // passing.
        assertTrue(key + ": " + out, out.contains("== Error ==\n" + BViewPlugin.lex.getText(key) + "\n"));
    }

    //The dialogs shown by the user's action.
    private static String run(BSampleDeviceView view, String line)
    {
        // Dialogs are printed to standard output, so it is captured during the action and restored
        // in finally even if the action throws.
        PrintStream out = System.out;
        ByteArrayOutputStream dialogs = new ByteArrayOutputStream();
        System.setOut(new PrintStream(dialogs, true));
        try { Main.act(view, line); } finally { System.setOut(out); }
        return dialogs.toString();
    }
}
