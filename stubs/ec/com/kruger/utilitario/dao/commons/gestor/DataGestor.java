/*
 * Stand-in for the data-access commons module of the framework (not available here): generic
 * writes and query by example over the current Hibernate session. Hibernate's errors, which it
 * reports as PersistenceException, become DAOException.
 */
package ec.com.kruger.utilitario.dao.commons.gestor;

import ec.com.kruger.utilitario.dao.commons.exception.DAOException;

import java.util.Collection;

import javax.persistence.PersistenceException;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.ComponentType;
import org.hibernate.type.Type;

public class DataGestor {

	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public void create(Object entidad) throws DAOException {
		try {
			Session session = sessionFactory.getCurrentSession();
			session.save(entidad);
			session.flush();
		} catch (PersistenceException e) {
			throw new DAOException(e);
		}
	}

	public void update(Object entidad) {
		sessionFactory.getCurrentSession().update(entidad);
	}

	/**
	 * Rows of the template's class that match its given values and id parts and, for each non-null
	 * many-to-one value, a join matched the same way on that value. Given means neither null nor the
	 * empty string: an empty value counts as unset and is left out of the match.
	 */
	@SuppressWarnings("unchecked")
	public <T> Collection<T> findObjects(T plantilla) {
		return criteria(plantilla).list();
	}

	/**
	 * The only match of the template, null when there is none; several matches fail.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findUnique(T plantilla) {
		return (T) criteria(plantilla).uniqueResult();
	}

	private Criteria criteria(Object plantilla) {
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(plantilla.getClass());
		restringir(criteria, plantilla);
		ClassMetadata metadata = sessionFactory.getClassMetadata(plantilla.getClass());
		Type[] tipos = metadata.getPropertyTypes();
		for (int i = 0; i < tipos.length; i++) {
			Object valor = metadata.getPropertyValue(plantilla, metadata.getPropertyNames()[i]);
			if (tipos[i].isEntityType() && valor != null) {
				restringir(criteria.createCriteria(metadata.getPropertyNames()[i]), valor);
			}
		}
		return criteria;
	}

	private void restringir(Criteria criteria, Object plantilla) {
		criteria.add(Example.create(plantilla).setPropertySelector((valor, nombre, tipo) -> dado(valor)));
		ClassMetadata metadata = sessionFactory.getClassMetadata(plantilla.getClass());
		Object id = metadata.getIdentifier(plantilla);
		if (!dado(id)) {
			return;
		}
		String nombreId = metadata.getIdentifierPropertyName();
		if (metadata.getIdentifierType() instanceof ComponentType) {
			ComponentType tipoId = (ComponentType) metadata.getIdentifierType();
			for (int i = 0; i < tipoId.getPropertyNames().length; i++) {
				Object parte = tipoId.getPropertyValue(id, i);
				if (dado(parte)) {
					criteria.add(Restrictions.eq(nombreId + "." + tipoId.getPropertyNames()[i], parte));
				}
			}
		} else {
			criteria.add(Restrictions.idEq(id));
		}
	}

	private static boolean dado(Object valor) {
		return valor != null && !"".equals(valor);
	}
}
