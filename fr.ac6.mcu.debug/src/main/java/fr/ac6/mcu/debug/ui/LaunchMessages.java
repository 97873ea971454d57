/*
 * Holds the plug-in's user-visible launch and debugger UI strings as static fields that Eclipse
 * NLS fills from a properties bundle when the class is first initialized. The static initializer
 * passes the class's canonical name as the bundle name, so the properties file sits in the same
 * package as this class under the name LaunchMessages. Each public static String field receives
 * the value whose key is exactly its field name. Callers only read the fields, and the class is
 * never instantiated.
 */
package fr.ac6.mcu.debug.ui;

import org.eclipse.osgi.util.NLS;

public class LaunchMessages extends NLS {

	/**
	 * These fields are not final because NLS assigns them reflectively during class
	 * initialization; a key absent from the bundle leaves a missing-message placeholder in its
	 * field instead of null.
	 */
	public static String LaunchConfiguration_Not_MCU_Project;

	/**
	 * Renaming any field here means renaming its key in the properties file as well, or the field
	 * loses its text and shows the missing-message placeholder.
	 */
	public static String MCUDebuggerTab_Tab_name;
	public static String MCUMainTab_Configuration_name;
	public static String MCUMainTab_ProjectColon;
	public static String MCUMainTab_Program_already_used;
	public static String MCUMainTab_C_Application;
	public static String MCUMainTab_Search;
	public static String MCUMainTab_Browse;
	public static String MCUMainTab_Project_required;
	public static String MCUMainTab_Enter_project_before_searching_for_program;
	public static String MCUMainTab_Choose_program_to_run;
	public static String MCUMainTab_Program_Selection;
	public static String MCUMainTab_BinariesColon;
	public static String MCUMainTab_QualifierColon;
	public static String MCUMainTab_Project_not_specified;
	public static String MCUMainTab_Project_does_not_exist;
	public static String MCUMainTab_Project_must_be_opened;
	public static String MCUMainTab_Program_not_specified;
	public static String MCUMainTab_Program_does_not_exist;
	
	public static String LaunchConfigurationDebuggerTab_Label;
	public static String LaunchConfigurationDebuggerTab_Gdb_Command_Not_Specified;

	// OpenOCD
	public static String LaunchConfigurationDebuggerTab_OpenOcd_Group_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcd_Command_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcd_Command_Not_Specified;
	public static String LaunchConfigurationDebuggerTab_OpenOcd_Options_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcd_PortNumber_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcd_PortNumber_Text_Not_Specified;
	public static String LaunchConfigurationDebuggerTab_OpenOcd_PortNumber_Text_Not_Valid;
	
	// Debugger OpenOCD setup
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Target_Group_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Board_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Mcu_Label;
	
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_GeneratorOption_Group_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Interface_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_InterfaceFrequency_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Device_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_EnableShareableDevice_CheckBtn_Text;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Mode_EnableDebugInLowPower_Text;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Mode_EnableWatchdogStopWhenHalted_Text;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_ResetMode_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Reset_ConnectUnderReset_Text;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Reset_Soft_Text;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Reset_Hard_Text;

	// Script generation
	public static String LaunchConfigurationOpenOCDSetupTab_OpenOcdConfigurationScript_SriptingMode_Group_Label;
	/**
	 * Keys in this group start with LaunchConfigurationOpenOCDSetupTab rather than
	 * LaunchConfigurationDebuggerTab; the whole field name, spelling included, is the lookup key
	 * and must match the properties file exactly as written.
	 */
	public static String LaunchConfigurationOpenOCDSetupTab_OpenOcdConfigurationScript_LegacyDefaultScriptingMode_RadioBtn_Text;
	public static String LaunchConfigurationOpenOCDSetupTab_OpenOcdConfigurationScript_LegacyLocalSriptingMode_RadioBtn_Text;
	public static String LaunchConfigurationOpenOCDSetupTab_LegacyManualScriptingMode_RadioBtn_Text;
	public static String LaunchConfigurationOpenOCDSetupTab_AutomatedScriptingMode_RadioBtn_Text;
	public static String LaunchConfigurationOpenOCDSetupTab_EndUserProvidedScriptingMode_RadioBtn_Text;
	
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_File_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_FileSelectionDialog_Title_Label;
	
	public static String LaunchConfigurationDebuggerTab_AccessPort_ItemPrefix_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_InvalidFile_Error_Text;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_InvalidFile_Error_Msg;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_nonInterpretableFile_Warning_Text;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_GeneratorOption_ModeGroup_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_GeneratorOption_ConnectionGroup_Label;
	
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_ShowGeneratorOption_Button_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_HideGeneratorOption_Button_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_ReLoad_Button_Label;
	public static String LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_ReLoad_Button_Tooltip;

	//STLink-gdb-server
	public static String LaunchConfigurationDebuggerTab_STLinkClient_No_STLink_Selected_Msg;
	public static String LaunchConfigurationDebuggerTab_STLinkClient_NoServerInstalled_Error_Msg;
	public static String LaunchConfigurationDebuggerTab_STLinkClient_No_Board_Connected_Msg;
	public static String LaunchConfigurationDebuggerTab_STLinkClient_Board_Connected_Msg;

	public static String MCUStartupTab_Tab_name;
	public static String MCUStartupTab_Default_init_commands;
	public static String MCUStartupTab_Default_stop_at;
	
	public static String ProgramHandler_ProgrammingProject_Message_Text;
	public static String ProgramHandler_ProgramminChip_Message_Text;
	
	public static String EraseHandler_Erase_Message_Text;

	/**
	 * Title and bodies for the OpenOCD script generator's error dialogs, with one body per failure
	 * kind: missing template, invalid template, invalid template context, I/O access and Velocity
	 * initialization.
	 */
	public static String OpenOcdScriptGenerator_Error_Dialog_Title;
	public static String OpenOcdScriptGenerator_Error_MissingTemplate_Dialog_Text;
	public static String OpenOcdScriptGenerator_Error_InvalidTemplate_Dialog_Text;
	public static String OpenOcdScriptGenerator_Error_InvalidTemplateContext_Dialog_Text;
	public static String OpenOcdScriptGenerator_Error_IOAccess_Dialog_Text;
	public static String OpenOcdScriptGenerator_Error_VelocityInitialization_Dialog_Text;
	
	public static String STLinkClient_Index;
	public static String STLinkClient_Usb_Key;

	static {
		// Runs once at class initialization, so the first read of any field already sees its
		// loaded text; the canonical name resolves to fr.ac6.mcu.debug.ui.LaunchMessages, which
		// NLS maps to the LaunchMessages properties file in that package, preferring a
		// locale-specific variant when one exists.
		NLS.initializeMessages(LaunchMessages.class.getCanonicalName(),
				LaunchMessages.class);
	}

	/**
	 * Private so the class serves only as a holder for the static message fields.
	 */
	private LaunchMessages() {
	}
}
