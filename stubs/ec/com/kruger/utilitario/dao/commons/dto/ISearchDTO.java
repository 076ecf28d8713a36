/*
 * Stand-in for the data-access commons module of the framework (not available here): marker of the
 * DTOs that can be searched and audited.
 */
package ec.com.kruger.utilitario.dao.commons.dto;

public interface ISearchDTO {
}
