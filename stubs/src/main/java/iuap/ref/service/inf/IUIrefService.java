/*
 * STAND-IN for the reference-picker framework (not the real one): the reference registry as callers
 * see it.
 */
package iuap.ref.service.inf;

import iuap.ref.entity.UIrefEntity;

public interface IUIrefService {

    /** the registered reference of this code, or null when none is registered */
    UIrefEntity queryRefModelByCode(String refCode);
}
