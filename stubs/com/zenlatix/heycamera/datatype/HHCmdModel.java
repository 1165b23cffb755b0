// Stand-in for the HeyCamera SDK's generic command (com.zenlatix.heycamera.datatype.HHCmdModel):
// a named command with one value; jsonData holds its JSON once JsonProtocal has built it.
package com.zenlatix.heycamera.datatype;

public class HHCmdModel {
    public String cmd;
    public Object value;
    public transient String jsonData;

    public HHCmdModel() {
    }

    public HHCmdModel(String cmd, Object value) {
        this.cmd = cmd;
        this.value = value;
    }
}
