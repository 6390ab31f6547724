package tech.torvotec.neighborhood.activities.tenant;

/**
 * Declares no fields or methods, so creating one has no effect.
 */
public class UpdateTenant {
}
