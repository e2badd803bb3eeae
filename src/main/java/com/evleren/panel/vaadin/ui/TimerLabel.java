/*
 * A label that sends its client the milliseconds elapsed since a stored start time, doing so at
 * construction, on every attach and whenever the client calls updateTime.
 */
package com.evleren.panel.vaadin.ui;

import com.vaadin.ui.Label;
import com.evleren.panel.vaadin.shared.ui.TimerLabelRpc;
import com.evleren.panel.vaadin.shared.ui.TimerLabelServerRpc;

import java.util.Date;

public class TimerLabel extends Label {

	private static final long serialVersionUID = -6484207618140041824L;
	private long startTime;

    private TimerLabelServerRpc rpc = new TimerLabelServerRpc() {

    	private static final long serialVersionUID = 2604008861067427170L;

		public void updateTime() {

            // Resending the unchanged start time makes the server compute the elapsed time again
            // against its current clock.
            setStartTime(startTime);
            
        }
        
    };

	public TimerLabel() {

		this.setStartTime( (new Date()).getTime() );
		this.registerRpc(rpc);

	}

	public TimerLabel( final long startTime ) {

		this.setStartTime( startTime );
		this.registerRpc(rpc);
		
	}

	@Override
	public void attach() {
		super.attach();

		setStartTime( startTime );

	}
	
	public void setStartTime( final long startTime ) {
		
		this.startTime = startTime;
		// Elapsed time is measured on the server clock; for example, a start of 1000 with a
		// current time of 4000 sends 3000.
		this.getRpcProxy( TimerLabelRpc.class ).setCurrentTime( (new Date()).getTime() - startTime);
		
	}

}
