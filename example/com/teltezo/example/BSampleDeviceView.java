package com.teltezo.example;

import com.teltezo.ui.BViewPlugin;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

//-----------------------------------------------------------------------------
// The view of a sample device, as a device module writes it: a node object,
// two controllers and a sensor, each with its plugins.
//-----------------------------------------------------------------------------
public class BSampleDeviceView extends BViewPlugin
{
    protected String getWizardTitle() { return "Sample controller wizard"; }
    protected String getLogoPath() { return "module://sample/logo.png"; }

    protected Device getDevice()
    {
        return new Device(new LmoGroup[] {
            new LmoGroup(1, new Lmo(0, "NodeObject", "NodeObject", new PlugIn[] { new PlugIn("Node setup", "NodeSetup") })),
            new LmoGroup(2, new Lmo(1, "Controller", "Controller", new PlugIn[] { new PlugIn("Schedule", "ScheduleWizard"), new PlugIn("Setpoints", "SetpointWizard") })),
            new LmoGroup(1, new Lmo(3, "Sensor", "Sensor", new PlugIn[] { new PlugIn("Calibration", "CalibrationWizard") }))
        });
    }

    public Type getType()
    {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BSampleDeviceView.class);
}
