/*
 * Serves as a test DTO with three values fixed at construction and a settable tag list. The audit
 * configuration reads these values by field name.
 */
package ec.com.smx.frameworkv2.auditoria;

import ec.com.kruger.utilitario.dao.commons.dto.ISearchDTO;

import java.util.List;

/**
 * An audited object of the tests.
 */
public class Articulo implements ISearchDTO {

	private String codigo;

	private String descripcion;

	private Integer precio;

	/**
	 * Stays null unless it is set; it is used to check when collections take part in a comparison.
	 */
	private List<String> etiquetas;

	public Articulo(String codigo, String descripcion, Integer precio) {
		this.codigo = codigo;
		this.descripcion = descripcion;
		this.precio = precio;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public Integer getPrecio() {
		return precio;
	}

	public List<String> getEtiquetas() {
		return etiquetas;
	}

	public void setEtiquetas(List<String> etiquetas) {
		this.etiquetas = etiquetas;
	}
}
