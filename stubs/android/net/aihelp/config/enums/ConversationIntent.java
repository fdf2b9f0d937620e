/*
 * Stand-in for the AIHelp customer-support SDK (not served in a version with the members the SDK
 * calls): which support a conversation opens with.
 */
package net.aihelp.config.enums;

public enum ConversationIntent {
    BOT_SUPPORT,
    HUMAN_SUPPORT
}
