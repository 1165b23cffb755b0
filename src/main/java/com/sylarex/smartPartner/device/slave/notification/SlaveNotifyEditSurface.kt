package com.sylarex.smartPartner.device.slave.notification

import b0.i_2

import i0.c_2

import x.b1_2
import x.l0_2

internal class SlaveNotifyEditSurface(
    private val activity: SlaveNotifyEditActivity
) : (i_2, Int) -> Unit {
    override fun invoke(pp: i_2, int: Int) {
        // Skip this level when recomposition is not needed and the composer allows skipping.
        if (((int and 11) xor 2) == 0 && pp.s()) {
            pp.z()
        } else {
            // Surface filled with the theme color; its content is the edit body.
            b1_2.b(
                null,
                null,
                l0_2.a.a(pp, 8).c(),
                0L,
                null,
                0.0f,
                c_2.b(pp, -819890918, true, SlaveNotifyEditBody(activity)) as (i_2, Int) -> Unit,
                pp,
                0x180000,
                0x3b
            )
        }
    }
}
