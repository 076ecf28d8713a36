package ec.com.smx.frameworkv2.auditoria.dto.id;

import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.enhanced.SequenceStyleGenerator;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.type.IntegerType;
import org.hibernate.type.Type;

/**
 * Gives a new audit log header its sequential from the database sequence, keeping the company
 * already set in its id.
 */
public class SecuencialLogAuditoriaGenerator extends SequenceStyleGenerator {

	@Override
	public void configure(Type type, Properties params, ServiceRegistry serviceRegistry) {
		super.configure(IntegerType.INSTANCE, params, serviceRegistry);
	}

	@Override
	public Serializable generate(SharedSessionContractImplementor session, Object object) {
		LogAuditoriaID id = ((LogAuditoriaDTO) object).getId();
		id.setSecuencialLogAuditoria((Integer) super.generate(session, object));
		return id;
	}
}
