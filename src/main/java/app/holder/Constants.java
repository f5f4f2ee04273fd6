/*
 * Exposes one shared ConstantsCompanion, created once when this class is initialized.
 */
package app.holder;

public final class Constants {
    public static final ConstantsCompanion instance = new ConstantsCompanion();
}
