/*
 * Checks that FlowType.getName maps an index to its stored name: indices 1, 6 and 12 have names
 * and 13 gives null.
 */
package org.telegram.ours.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EnumModelTest {

    @Test
    public void flowTypeIndexGivesStoredName() {
        assertEquals("FT_Cashing", EnumModel.FlowType.getName(1));
        assertEquals("FT_Error", EnumModel.FlowType.getName(6));
        assertEquals("FT_RedPacketBack", EnumModel.FlowType.getName(12));
        assertNull(EnumModel.FlowType.getName(13));
    }
}
