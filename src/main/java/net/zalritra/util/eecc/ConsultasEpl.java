package net.zalritra.util.eecc;

import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoEpl;

/**
 * Answers of the employer queries that the action servers share.
 */
public class ConsultasEpl {

	private static final String[] CLAVES = { "CAM_EPL_COD", "CAM_EPR_IDE", "CAM_EPL_REG_COT", "CAM_EPL_PRO_COT",
			"CAM_EPL_NUM_SEC" };

	/** A new record with the same key fields and the error EPL_INEXISTENTE. */
	public InfoEpl getInfoEplInexistente(InfoEpl infoEpl) {
		InfoEpl inexistente = new InfoEpl();
		for (String clave : CLAVES) {
			if (infoEpl != null && infoEpl.get(clave) != null) {
				inexistente.put(clave, infoEpl.get(clave));
			}
		}
		inexistente.getErrores().add("EPL_INEXISTENTE");
		return inexistente;
	}

	public void tratarExcepciones(InterfaceInfoProceso iip, Exception e) {
		iip.getMapaMsgErrores().addError("EREPL0011");
	}
}
