/*
 * getValue returns the number saved for a choice, as SettingsModel.setUrlDisplay stores it.
 */
package preferences;

/** A setting's choice that is stored as its fixed number. */
public interface IntEnum {
    int getValue();
}
