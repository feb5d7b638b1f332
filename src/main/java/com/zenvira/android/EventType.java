package com.zenvira.android;

// different type of events
public enum EventType {
	
	// custom event
	CommonEvent,
	// launch of the app
	LaunchEvent,
	// app close event
	CloseEvent
}
