/*
 * Receives each incoming UDP packet that the queue hands over for handling.
 */
package com.brirolor.phone.u9.uhome.bill;

import com.brirolor.protocol.udp.ReceiveData;

public class MainProcess {

    public void disposeUdpData(ReceiveData recData) {
    }
}
