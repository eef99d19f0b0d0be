/*
 * Capabilities an InspectorBase subclass can report through getFeatures and hasFeature.
 */
package com.dalvotro.inspector;

public enum AppFeature {
	IsFree, EditTemplates, SendReports, SendTemplates, ReceiveReports, ReceiveTemplates, NoAppPreferences, NoFlagCheck, NoRequiredCheck
}
