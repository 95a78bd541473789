package app.panel.inset;

/**
 * Interface exposing the panel expansion state.
 */
public interface PanelExpandable {
    /**
     * @return {@code true} if the panel is in expanded state, {@code false} otherwise.
     */
    boolean isExpanded();
}
