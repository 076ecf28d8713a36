/*
 * Pages through audited authorization records, loading each one with its audit log and that log's
 * registering user through Hibernate Criteria on the current session. The total is counted first
 * with the same two aliases, so the count and the page use the same join filter. The page query
 * runs only when that total is positive. The session factory must be injected through the setter
 * first, because both queries call getCurrentSession on it.
 */
package ec.com.smx.frameworkv2.auditoria.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaAutorizacionDTO;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class AuditoriaAutorizacionGestor implements IAuditoriaAutorizacionGestor {
	
	private SessionFactory sessionFactory;
	
	/**
	 * @param sessionFactory el sessionFactory a establecer
	 */
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	
	/**
	 * Obtiene las autoriaciones auditadas
	 * 
	 * @param firsResult - valor primer registro
	 * @param maxResult - valor maximo registro de la consulta.
	 * @throws AuditException
	 */
	@Override
	public SearchResultDTO<LogAuditoriaAutorizacionDTO> findLogAuditoriaAutorizaciones(Integer firsResult, Integer maxResult) throws AuditException {
		// Stays null when the count is zero, so callers get null instead of an empty result in
		// that case.
		SearchResultDTO<LogAuditoriaAutorizacionDTO> searchResults = null;
		Long count = null;
		try {
			count = contarAutorizacionesAuditadas();
			if (count != null && count > 0){
				Collection<LogAuditoriaAutorizacionDTO> lstResult = null;
				searchResults = new SearchResultDTO<LogAuditoriaAutorizacionDTO>();
				Session sessionHibernate = sessionFactory.getCurrentSession();

				Criteria consultaHibernate = sessionHibernate.createCriteria(LogAuditoriaAutorizacionDTO.class);
				
				consultaHibernate.createAlias("logAuditoriaDTO", "l");
				consultaHibernate.createAlias("l.usuarioRegistroDTO", "u");
		
				consultaHibernate.setFetchMode("l", FetchMode.JOIN);
				consultaHibernate.setFetchMode("u", FetchMode.JOIN);
				
				// Both values are unboxed here, so a null argument throws and the catch turns it
				// into AuditException. For example, 20 and 10 skip 20 rows and return at most 10.
				consultaHibernate.setFirstResult(firsResult);
				consultaHibernate.setMaxResults(maxResult);
				lstResult = consultaHibernate.list();
				LogFramework.getLogger().info("Numero registros: {}",lstResult.size());
				searchResults.setCountResults(count);
				searchResults.setResults(lstResult);
				// Clearing detaches the loaded entities from the session once the list has been
				// built.
				sessionHibernate.clear();
			}
		}catch (Exception e) {
			LogFramework.getLogger().error("Error al consultar: ", e);
			// The new exception carries no cause; the original exception appears only in the log.
			throw new AuditException();
		}

		return searchResults;
	}

	/**
	 * Cuenta el numero de autorizaciones auditadas 
	 * 
	 * @throws AuditException
	 *
	 */
	public Long contarAutorizacionesAuditadas() throws AuditException {
		Long cont = null;
		try {
			Session sessionHibernate = sessionFactory.getCurrentSession();
			Criteria consultaHibernate = sessionHibernate.createCriteria(LogAuditoriaAutorizacionDTO.class);
			// createAlias joins with an inner join by default, so only authorizations that have a
			// log and a registering user are counted.
			consultaHibernate.createAlias("logAuditoriaDTO", "l");
			consultaHibernate.createAlias("l.usuarioRegistroDTO", "u");
			// The count is the size of the fully loaded list and is never null when the method
			// returns normally.
			cont = Long.valueOf(consultaHibernate.list().size());
		}catch (Exception e) {
			LogFramework.getLogger().error("Error al contar las autorizaciones auditadas: ", e);
			throw new AuditException();
		}

		return cont;
	}
}
