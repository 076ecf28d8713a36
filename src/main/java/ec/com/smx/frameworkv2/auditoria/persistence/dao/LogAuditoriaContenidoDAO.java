package ec.com.smx.frameworkv2.auditoria.persistence.dao;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.SQLQuery;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Implementa la logica de acceso a datos para realizar consultas sobre el log de auditoria
 * <code>LogAuditoriaDTO</code> y su contenido <code>LogAuditoriaContenidoDTO</code>
 */
public class LogAuditoriaContenidoDAO {

    private SessionFactory  sessionFactory;

    /**
     * The factory must be set before any query; every method reads its current session.
     */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * Obtiene todas las operaciones realizadas sobre el ID.
     * @param companyId
     *            Id de la compa&ntilde;&iacute;a <code>Integer</code>
     * @param idContenido
     *            Id del contenido a buscar <code>String</code>
     * @param definicionId
     *            Tipo de App al que pertenece el <code>String</code>
     * @param firstResult
     *            Resultado de inicio <code>Integer</code>
     * @param maxResults
     *            Resultado m&acute;ximo de la b&uacute;squeda <code>Integer</code>
     * @return Resultado de B&uacute;squeda <code>SearchResultDTO<LogAuditoriaDTO></code>, null si no hay resultados
     */
    private SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistoryGeneral(Integer companyId, String idContenido,
            String definicionId, Integer codigoTipoLog, Integer secuencialLogAuditoria, Integer firstResult,
            Integer maxResults, Collection<String> lstAuditados, RangeValue<Timestamp> rangoFechaRegistro)
            throws AuditException {

        SearchResultDTO<LogAuditoriaDTO> searchResults = null;

        try {

            // Contar los registros que cumplen las restricciones
            Long rowCount = contarResultados(companyId, idContenido, definicionId, codigoTipoLog,
                    secuencialLogAuditoria, lstAuditados, rangoFechaRegistro);

            List<LogAuditoriaDTO> logAuditoriaDTOsResult = null;

            // A null or zero count skips the page query and returns null rather than an empty
            // result, so callers must check for null.
            if (rowCount != null && rowCount > 0) {
                searchResults = new SearchResultDTO<>();
                searchResults.setCountResults(rowCount);

                // The same filters as the count call above, so both queries describe the same set.
                logAuditoriaDTOsResult = resultadoBusqueda(companyId, idContenido, definicionId, codigoTipoLog,
                        secuencialLogAuditoria, firstResult, maxResults, lstAuditados, rangoFechaRegistro);

                searchResults.setResults(logAuditoriaDTOsResult);
            }

        }

        catch (Exception e) {
            LogFramework.getLogger().error("Error al devolver el resultado de b&uacute;squeda: {}" + e.getMessage());
            throw new AuditException(e);
        }
        return searchResults;
    }

    /**
     * Obtiene el registro de auditor&iacute;a m&aacute;s reciente del contenido.
     * @param companyId
     *            Id de la compa&ntilde;&iacute;a <code>Integer</code>
     * @param idContenido
     *            Id del contenido a buscar <code>String</code>
     * @param codigoTipoLog
     *            C&oacute;digo del tipo de log (requerido) <code>Integer</code>
     * @param secuencialLogAuditoria
     *            Secuencial del log de auditor&iacute;a (requerido) <code>Integer</code>
     * @return <code>LogAuditoriaDTO</code> Entidad DTO
     * @throws AuditException
     */
    public LogAuditoriaDTO findEntityChangeHistoryUnique(Integer companyId, String idContenido, Integer codigoTipoLog,
            Integer secuencialLogAuditoria, Collection<String> lstAuditados, RangeValue<Timestamp> rangoFechaRegistro)
            throws AuditException {

        // Validar parametros obligatorios
        if (companyId == null || StringUtils.isEmpty(idContenido) || codigoTipoLog == null
                || secuencialLogAuditoria == null) {
            throw new AuditException(
                    "Verifique los parametros companyId, idContenido, firstResult, maxResults, No pueden estar vacios");
        }

        // A missing range only logs a warning; the search still runs with no date limit.
        if (rangoFechaRegistro == null) {
            LogFramework
                    .getLogger()
                    .warn("El rango de fechas permite optimizar el numer de registros se recomienda agregar el parametro");
        }

        SearchResultDTO<LogAuditoriaDTO> searchResults = null;

        LogAuditoriaDTO auditoriaDTOResult = null;

        try {
            // First result 0 with a maximum of 1 combined with the descending fechaRegistro order
            // yields only the most recent matching log.
            searchResults = findEntityChangeHistoryGeneral(companyId, idContenido, null, codigoTipoLog,
                    secuencialLogAuditoria, 0, 1, lstAuditados, rangoFechaRegistro);
        } catch (Exception e) {
            throw new AuditException(e);
        }

        // Returns null when nothing matches.
        if (searchResults != null && CollectionUtils.isNotEmpty(searchResults.getResults())) {
            auditoriaDTOResult = (LogAuditoriaDTO) CollectionUtils.get(searchResults.getResults(), 0);
        }

        return auditoriaDTOResult;

    }

    /**
     * Obtiene la informaci&oacute;n de auditoria de acuerdo a los par&aacute;metros ingresados.
     * 
     * @param companyId
     *            Id de la compa&ntilde;&iacute;a (requerido)<code>Integer</code>
     * @param idContenido
     *            Id del contenido (requerido) <code>String</code>
     * @param firstResult
     *            Inicio de la consulta (requerido) <code>Integer</code>
     * @param maxResults
     *            M&aacute;ximos registros a recuperar(requerido) <code>Integer</code>
     * @return SearchResultDTO<LogAuditoriaDTO> Resultado de b&uacute;squeda
     * @throws AuditException
     *             en caso de cualquier error
     */
    public SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistory(Integer companyId, String idContenido,
            Integer firstResult, Integer maxResults, Collection<String> lstAuditados,
            RangeValue<Timestamp> rangoFechaRegistro) throws AuditException {

        // Validar parametros obligatorios
        if (companyId == null || StringUtils.isEmpty(idContenido) || firstResult == null || maxResults == null) {
            throw new AuditException(
                    "Verifique los parametros companyId, idContenido, firstResult, maxResults, No pueden estar vacios");
        }
        // A missing range only logs a warning; the search still runs with no date limit.
        if (rangoFechaRegistro == null) {
            LogFramework
                    .getLogger()
                    .warn("El rango de fechas permite optimizar el numer de registros se recomienda agregar el parametro");
        }

        return findEntityChangeHistoryGeneral(companyId, idContenido, null,
                null, null, firstResult, maxResults, lstAuditados, rangoFechaRegistro);
    }

    /**
     * Obtiene la informaci&oacute;n de auditoria filtrada por la definici&oacute;n del tipo de log.
     * @param companyId
     *            Id de la compa&ntilde;&iacute;a (requerido) <code>Integer</code>
     * @param idContenido
     *            Id del contenido <code>String</code>
     * @param definicionId
     *            Definici&oacute;n del tipo de log (requerido) <code>String</code>
     * @param firstResult
     *            Inicio de la consulta (requerido) <code>Integer</code>
     * @param maxResults
     *            M&aacute;ximos registros a recuperar (requerido) <code>Integer</code>
     * @return SearchResultDTO<LogAuditoriaDTO> Resultado de b&uacute;squeda
     * @throws AuditException
     */
    public SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistoryQuery(Integer companyId, String idContenido,
            String definicionId, Integer firstResult, Integer maxResults, Collection<String> lstAuditados,
            RangeValue<Timestamp> rangoFechaRegistro) throws AuditException {
        // Validar parametros obligatorios
        if (companyId == null || definicionId == null || firstResult == null || maxResults == null) {
            throw new AuditException(
                    "Verifique los parametros companyId, codigoTipolLog, firstResult, maxResults, No pueden estar vacios");
        }

        // A missing range only logs a warning; the search still runs with no date limit.
        if (rangoFechaRegistro == null) {
            LogFramework
                    .getLogger()
                    .warn("El rango de fechas permite optimizar el numer de registros se recomienda agregar el parametro");
        }

        return findEntityChangeHistoryGeneral(companyId, idContenido,
                definicionId, null, null, firstResult, maxResults, lstAuditados, rangoFechaRegistro);
    }

    public LogAuditoriaDTO findEntityChangeHistoryLast(Integer companyId, String idContenido, Boolean loadDetail)
            throws AuditException {

        LogAuditoriaDTO logAuditoriaDTOResult = null;

        try {

            StringBuilder sqlStringBuilder = new StringBuilder();
            sqlStringBuilder.append(
                    "SELECT KSAUDTLOGAUDITORIA.SECUENCIALLOGAUDITORIA, KSAUDTLOGAUDITORIA.CODIGOTIPOLOG, ")
                    .append("KSAUDTLOGAUDITORIA.IDCONTENIDO, KSAUDTLOGAUDITORIA.OBSERVACION, ")
                    .append("KSAUDTLOGAUDITORIA.USUARIOREGISTRO, KSAUDTLOGAUDITORIA.FECHAREGISTRO, ")
                    .append("KSAUDTLOGAUDITORIA.COMID, KSAUDTLOGAUDCON.SECUENCIALLOGAUDITORIACONT, ")
                    .append("KSAUDTLOGAUDCON.SECUENCIALLOGAUDITORIA, KSAUDTLOGAUDCON.XMLDATOS, ")
                    .append("KSAUDTLOGAUDCON.COMID, KSAUDTLOGAUDCON.DATOSXML ").append("FROM ")
                    .append("KSAUDTLOGAUDITORIA INNER JOIN KSAUDTLOGAUDCON ON KSAUDTLOGAUDITORIA.COMID = KSAUDTLOGAUDCON.COMID ")
                    .append("AND KSAUDTLOGAUDITORIA.SECUENCIALLOGAUDITORIA = KSAUDTLOGAUDCON.SECUENCIALLOGAUDITORIA ")
                    .append("WHERE KSAUDTLOGAUDITORIA.COMID = :companyId AND KSAUDTLOGAUDITORIA.IDCONTENIDO = :idContenido ")
                    .append("ORDER BY KSAUDTLOGAUDITORIA.FECHAREGISTRO DESC FETCH FIRST 1 ROW ONLY");
            // getCurrentSession needs a session bound to the current context, such as an open
            // transaction.
            SQLQuery query = sessionFactory.getCurrentSession().createSQLQuery(sqlStringBuilder.toString());
            query.setInteger("companyId", companyId);
            query.setString("idContenido", idContenido);
            query.addEntity("entity1", LogAuditoriaDTO.class);
            query.addFetch("col", "entity1", "colLogAuditoriaContenidoDTOs");
            Object objectResult = query.uniqueResult();
            logAuditoriaDTOResult = decodeAuditMasterDetail(objectResult);

        }

        catch (Exception e) {
            LogFramework.getLogger().error("Error al realizar la b&uacute;squeda " + e.getMessage());
            throw new AuditException(e);
        }

        return logAuditoriaDTOResult;

    }

    private LogAuditoriaDTO decodeAuditMasterDetail(Object object) {

        if (object == null) {
            return null;
        }

        LogAuditoriaDTO logAuditoriaDTO = new LogAuditoriaDTO();

        Object[] tupla = null;
        try {
            tupla = (Object[]) object;

            // addEntity plus addFetch make each row an array of the master log and the joined
            // content; any other shape returns null.
            if (tupla.length != 2) {
                throw new Exception("Numero de tuplas incorrectas");
            }

        }

        catch (Exception e1) {
            LogFramework.getLogger().error("Ocurrio un error al transformar la tupla en un arreglo", e1);
            return null;
        }

        // A failed cast here is only logged; a DTO is still returned, either the new empty one or
        // the master without its content list.
        try {

            logAuditoriaDTO = (LogAuditoriaDTO) tupla[0];

            Collection<LogAuditoriaContenidoDTO> lstAuditoriaContenidoDTOs = new ArrayList<>(1);
            lstAuditoriaContenidoDTOs.add((LogAuditoriaContenidoDTO) tupla[1]);
            logAuditoriaDTO.setColLogAuditoriaContenidoDTOs(lstAuditoriaContenidoDTOs);

        }

        catch (Exception e) {
            LogFramework.getLogger().error("Ocurrio un error al transformar la tupla en objeto");
        }

        return logAuditoriaDTO;

    }

    /**
     * Permite obtener el n&uacute;mero de elementos del resultado de b&uacute;squeda
     * @param companyId
     *            Id de la compa&ntilde;&iacute;a <code>Integer</code>
     * @param idContenido
     *            Id del contenido a buscar <code>String</code>
     * @param definicionId
     *            Tipo de App al que pertenece el <code>String</code>
     * @return Cantidad resultados de la b&uacute;squeda <code>Long</code>
     */
    @SuppressWarnings("unchecked")
    public Long contarResultados(Integer companyId, String idContenido, String definicionId, Integer codigoTipoLog,
            Integer secuencialLogAuditoria, Collection<String> lstAuditados, RangeValue<Timestamp> rangoFechaRegistro)
            throws AuditException {
        Long sizeResultado = null;
        try {

            Criteria criteriaConteo = sessionFactory.getCurrentSession().createCriteria(LogAuditoriaDTO.class,
                    "logAuditoria");

            // The count and the page in resultadoBusqueda are built by the same
            // agregarRestricciones call, so the total always describes the same set being paged.
            agregarRestricciones(criteriaConteo, companyId, idContenido, definicionId, codigoTipoLog,
                    secuencialLogAuditoria, lstAuditados, rangoFechaRegistro);

            Projection projection = Projections.projectionList().add(Projections.groupProperty("id.comid"))
                    .add(Projections.rowCount());

            criteriaConteo.setProjection(projection);

            Collection<Object> tuplaConteoSistema = criteriaConteo.list();

            // The company is fixed by an equality restriction, so grouping by id.comid yields at
            // most one tuple; index 1 is the row count. With no matching rows the loop never runs
            // and null is returned.
            for (Object obj : tuplaConteoSistema) {

                Object[] resultadoBusqueda = (Object[]) obj;
                sizeResultado = (Long) resultadoBusqueda[1];
            }

        }

        catch (Exception e) {
            LogFramework.getLogger().error("Error al contar el resultado de la b&uacute;squeda: {}" + e.getMessage());
            throw new AuditException(e);
        }

        return sizeResultado;
    }

    public List<LogAuditoriaDTO> resultadoBusqueda(Integer companyId, String idContenido, String definicionId,
            Integer codigoTipoLog, Integer secuencialLogAuditoria, Integer firstResult, Integer maxResults,
            Collection<String> lstAuditados, RangeValue<Timestamp> rangoFechaRegistro) throws AuditException {
        try {
            Criteria criteriaResultado = sessionFactory.getCurrentSession().createCriteria(LogAuditoriaDTO.class,
                    "logAuditoria");

            agregarRestricciones(criteriaResultado, companyId, idContenido, definicionId, codigoTipoLog,
                    secuencialLogAuditoria, lstAuditados, rangoFechaRegistro);

            // Descending order puts the newest record at offset 0, which
            // findEntityChangeHistoryUnique relies on.
            criteriaResultado.addOrder(Order.desc("fechaRegistro"));

            // firstResult and maxResults are unboxed here, so a null throws; it is reported below
            // as AuditException. The public callers validate both as required.
            criteriaResultado.setFirstResult(firstResult);
            criteriaResultado.setMaxResults(maxResults);
            return criteriaResultado.list();

        }

        catch (Exception e) {
            LogFramework.getLogger().error("Error al realizar la b&uacute;squeda " + e.getMessage());
            throw new AuditException(e);
        }

    }

    public void agregarRestricciones(Criteria criteria, Integer companyId, String idContenido, String definicionId,
            Integer codigoTipoLog, Integer secuencialLogAuditoria, Collection<String> lstAuditados,
            RangeValue<Timestamp> rangoFechaRegistro) {
        Disjunction disjunction = Restrictions.disjunction();


        criteria.add(Restrictions.eq("id.comid", companyId));

        if (idContenido != null) {
            criteria.add(Restrictions.eq("idContenido", idContenido));
        }

        if (codigoTipoLog != null) {
            criteria.add(Restrictions.eq("codigoTipoLog", codigoTipoLog));
        }

        if (secuencialLogAuditoria != null) {

            criteria.add(Restrictions.eq("id.secuencialLogAuditoria", secuencialLogAuditoria));

        }

        if (rangoFechaRegistro != null) {
            // between includes both bounds of the range.
            criteria.add(Restrictions.between("fechaRegistro", rangoFechaRegistro.getBottomValue(),
                    rangoFechaRegistro.getTopValue()));
        }

        // createAlias uses an inner join, so logs with no content rows are left out, and the count
        // and the page are taken over the joined log and content rows.
        criteria.createAlias("colLogAuditoriaContenidoDTOs", "contenidoLog");
        criteria.setFetchMode("contenidoLog", FetchMode.JOIN);

        // The disjunction is added only when there is at least one term, so a null or empty list
        // means no XML filter.
        if (CollectionUtils.isNotEmpty(lstAuditados)) {

            for (String campoAud : lstAuditados) {
                // The term is lowercased and matched anywhere with ilike; the terms are OR'ed, so
                // a content matching any one of them qualifies.
                disjunction
                        .add(Restrictions.ilike("contenidoLog.datosXml", StringUtils.lowerCase(campoAud), MatchMode.ANYWHERE));
            }

            criteria.add(disjunction);

        }

        // The type join is added only when filtering by definition, so other searches do not need
        // it.
        if (definicionId != null) {
            criteria.createAlias("tipoLogDTO", "tipoLog");
            criteria.setFetchMode("tipoLog", FetchMode.JOIN);
            criteria.add(Restrictions.eq("tipoLog.definicionId", definicionId));
        }

        // Also an inner join, so logs without a registering user are excluded.
        criteria.createAlias("logAuditoria.usuarioRegistroDTO", "user");
        criteria.setFetchMode("user", FetchMode.JOIN);

    }

}
