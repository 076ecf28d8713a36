/*
 * Stand-in for the data-access commons module of the framework (not available here): one page of a
 * search with the count of all its results.
 */
package ec.com.kruger.utilitario.dao.commons.dto;

import java.util.Collection;

public class SearchResultDTO<T> {

	private Long countResults;

	private Collection<T> results;

	public Long getCountResults() {
		return countResults;
	}

	public void setCountResults(Long countResults) {
		this.countResults = countResults;
	}

	public Collection<T> getResults() {
		return results;
	}

	public void setResults(Collection<T> results) {
		this.results = results;
	}
}
