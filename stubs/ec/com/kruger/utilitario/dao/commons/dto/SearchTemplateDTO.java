/*
 * Stand-in for the data-access commons module of the framework (not available here): the template
 * object a user searched with.
 */
package ec.com.kruger.utilitario.dao.commons.dto;

public class SearchTemplateDTO<T> {

	private final T templateObject;

	public SearchTemplateDTO(T templateObject) {
		this.templateObject = templateObject;
	}

	public T getTemplateObject() {
		return templateObject;
	}
}
