/*
 * Adapts a Dispatcher to the MainProcess callback that the inherited queue takes and passes each
 * received packet on unchanged; the constructor rethrows whatever the superclass constructor
 * throws.
 */
package com.brirolor.protocol.udp;

import com.brirolor.phone.u9.uhome.bill.MainProcess;

/**
 * UDP收发队列：即bill.UDPQueue（端口7800，逐包回送4字节包ID确认，未确认则重发），
 * 收到的数据包交给Dispatcher处理
 */
public class UDPQueue extends com.brirolor.phone.u9.uhome.bill.UDPQueue {

	public interface Dispatcher {
		void disposeUdpData(ReceiveData recData);
	}

	public UDPQueue(final Dispatcher dispatch) throws Exception {
		super(new MainProcess() {
			@Override
			public void disposeUdpData(ReceiveData recData) {
				dispatch.disposeUdpData(recData);
			}
		});
	}
}
