package at.elravo.dialog;

/**
 * How a {@link Message} is presented: as a plain information or as a warning with an alert icon
 * and title.
 */
public enum DialogStyle {
    /**
     * Also used when a message is created with a null style.
     */
    INFO,
    WARNING
}
