/*
 * A LonWorks device component with one boolean property, startWizardPermission (true unless set),
 * and one action, assertCommissionning, whose handler throws when the device is not commissioned.
 * The tests show that clearing the permission or the commission state makes a launch from the
 * device view fail with its own message.
 */
package com.teltezo.devices;

import javax.baja.lonworks.BLonDevice;
import javax.baja.sys.Action;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

//-----------------------------------------------------------------------------
// A LonWorks device whose plugins are launched through the MiniDirector.
//-----------------------------------------------------------------------------
public class BBcpLonDevice extends BLonDevice
{
/////////////////////////////////////////////////////////////
// Properties
/////////////////////////////////////////////////////////////
    public static final Property startWizardPermission = newProperty(0, true);

    /**
     * Reads the stored value, or true if it was never set, since the property's default is true.
     */
    public boolean isStartWizardPermission() { return getBoolean(startWizardPermission); }
    public void setStartWizardPermission(boolean v) { setBoolean(startWizardPermission, v); }

/////////////////////////////////////////////////////////////
// Actions
/////////////////////////////////////////////////////////////
    public static final Action assertCommissionning = newAction(0, (BValue)null);

    /**
     * Reached through BComponent.invoke, which maps the field assertCommissionning to this method
     * by name, so renaming either one breaks the action.
     */
    public void doAssertCommissionning()
    {
        if(!isCommissioned()) throw new IllegalStateException(getName() + " is not commissioned");
    }

    public Type getType()
    {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BBcpLonDevice.class);
}
