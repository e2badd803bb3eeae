package com.evleren.panel.vaadin.ui;

import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.AbstractField;
import com.evleren.panel.vaadin.shared.ui.CustomCheckBoxServerRpc;
import com.evleren.panel.vaadin.shared.ui.CustomCheckBoxState;

import org.json.JSONException;

/**
 * Custom check box with checked and indeterminate state
 *
 */
public class CustomCheckBox extends AbstractField<Boolean> {

    /**
     * Default serial version uid
     */
    private static final long serialVersionUID = -1005042694836016247L;

    /**
     * The client sends both flags on every change, and they are applied together here.
     */
    private CustomCheckBoxServerRpc rpc = new CustomCheckBoxServerRpc() {
        private static final long serialVersionUID = 5037135623080784195L;

        @Override
        public void setState(boolean checked, boolean indeterminate, MouseEventDetails mouseDetails) {
            // Client changes are dropped while read-only, and the client keeps whatever it
            // displays.
            if (isReadOnly()) {
                return;
            }
            try {
                // Records the values the client already shows in the diff state, so the setters
                // below do not send the same values back.
                getUI().getConnectorTracker().getDiffState(CustomCheckBox.this).put("checked", checked);
                getUI().getConnectorTracker().getDiffState(CustomCheckBox.this).put("indeterminate",
                        indeterminate);
            } catch (JSONException e) {
                // Wrapped because the RPC method cannot declare the checked JSONException.
                throw new RuntimeException(e);
            }
            // Setters run only on an actual change, so an unchanged click fires no value change
            // event.
            if (indeterminate != isIndeterminate()) {
                setIndeterminate(indeterminate);
            }

            if (!Boolean.valueOf(checked).equals(getValue())) {
                setValue(checked);
            }
        }

    };

    public CustomCheckBox() {
        registerRpc(rpc);
        // Starts unchecked and not indeterminate, so getValue never returns null after
        // construction.
        setValue(Boolean.FALSE);
        setIndeterminate(false);
    }

    @Override
    public Class<? extends Boolean> getType() {
        return Boolean.class;
    }

    @Override
    protected CustomCheckBoxState getState() {
        return (CustomCheckBoxState) super.getState();
    }

    public boolean isIndeterminate() {
        return getState().indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        getState().indeterminate = indeterminate;
        markAsDirty();
    }

    @Override
    protected void setInternalValue(Boolean newFieldValue) {
        // Every value change passes here, from setValue as well as from a property data source,
        // so the client sees them all. setValue throws its read-only or conversion exception
        // before this point, which leaves the shared state untouched. Null shows as unchecked.
        super.setInternalValue(newFieldValue);
        getState().checked = Boolean.TRUE.equals(newFieldValue);
        markAsDirty();
    }
}
