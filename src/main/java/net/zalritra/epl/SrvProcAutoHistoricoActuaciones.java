package net.zalritra.epl;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceEmpleador;
import net.interfaces.InterfaceInfoProceso;
import net.intermediacion.clases.DatosException;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;

import org.apache.log4j.Logger;

/**
 * Runs the automatic historization of actuaciones. It adds a summary map of totals to the input
 * object's data.
 */
public class SrvProcAutoHistoricoActuaciones implements InterfaceAcciones,
		InterfaceEmpleador {

	private InterfaceInfoProceso oInfoProceso = null; // El Objeto de Negocio.
	private InterfaceSesionUsuario oSesionUsuario = null; // Datos de Sesion
	private SessionContext oSesionContext = null; // Contexto de la sesion

	static Logger logger = Logger.getLogger(SrvProcAutoHistoricoActuaciones.class.getName());
		
	/**
	 * Constructor -
	 * 
	 * @param iip
	 *            objeto negocio
	 * @param isu
	 *            datos conexion.
	 */
	public SrvProcAutoHistoricoActuaciones(InterfaceInfoProceso iip, 
			InterfaceSesionUsuario isu,
			SessionContext sc) {
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;		
	}
	
	 /**
   * Metodo principal de la clase. 
   *
   * @return InterfaceInfoProceso
   *
   */
	public InterfaceInfoProceso realizaAccion() {

		InterfaceInfoProceso infoProceso = null;
		
		String sAccion = oInfoProceso.getClave();		
		// A null clave also runs the historization. Any other clave returns null.
		if (sAccion == null || 
				"HISTORIZAR_ACTUACIONES".equals(sAccion)) {
			infoProceso = realizaHistorizarActuaciones();
		}

		return infoProceso;

	}

	/**
	 * Funcion para realizar la historización de actuaciones.
	 * 
	 * @return InterfaceInfoProceso
	 */
	public InterfaceInfoProceso realizaHistorizarActuaciones() {
		
		try {

			InfoEplVO datosProceso = (InfoEplVO) ParamFactory
					.getParameter(oSesionUsuario, oInfoProceso);
			IServiceEpl<InfoEplVO> service = new ServiceEplImpl();

			InfoEplVO infoEpl = service.historizarActuaciones(datosProceso, oSesionContext);

			Map<String, Object> dataFi = infoEpl.getDataProcAuto();
			// Both the OK and KO counters must be present. Without them the result is treated like
			// a service data error.
			if (dataFi == null || dataFi.isEmpty() || !dataFi.containsKey("OK") || !dataFi.containsKey("KO")) {
				throw new DatosException("ERROR GENERAL DATOS");
			}
			
			// Obtenir totals OK / KO
			long ok = Long.parseLong( (String) dataFi.get("OK"));
			long ko = Long.parseLong( (String) dataFi.get("KO"));
			// The counters are parsed from strings. A non-numeric value throws
			// NumberFormatException, which is not caught here. For example, OK "8" and KO "2" give
			// TOTAL "10".
			String total =  String.valueOf(ok+ko);  
			if(ko > 0l) {
				// Amb algun KO es retornen TOTAL, OK i KO
				oInfoProceso.getMapaMsgInformativos().addError("INFO_BATCH_REGISTRESKO");
			    dataFi.put( "TOTAL", total );
		        // The counters are written back as their parsed values, so "007" becomes "7".
		        dataFi.put( "OK", String.valueOf(ok) );
		        dataFi.put( "KO", String.valueOf(ko) );
			} else {
				// Sense errors nomes ha d'anar amb el total
				oInfoProceso.getMapaMsgInformativos().addError("INFO_BATCH_OK");
				dataFi.put("MISS_FINALITZACIO","MISS_FINALITZACIO");
			    dataFi.put("TOTAL", total);
		        // With no failures OK is set to the total. For example, OK "5" and KO "0" give
		        // TOTAL "5" and OK "5", and MISS_FINALITZACIO is added as well.
		        dataFi.put("OK", total);
			}
			
	        // The summary map is appended to the existing data and does not replace it.
	        oInfoProceso.addDatos(dataFi);

		} catch (DatosException de) {
			logger.error("realizaHistorizarActuaciones()", de);			
			// No rollback is marked on this path. The placeholder map sets TOTAL, OK and KO to "0".
			oInfoProceso.getMapaMsgErrores().addError("ERR_BATCH_GENERAL");
			// Per tal de poder generar l'informe amb els params complets afegim dades buides
			HashMap<String,Object> hmFi = new HashMap<>();
			hmFi.put("MISS_FINALITZACIO","MISS_FINALITZACIO");
			hmFi.put("TOTAL","0");
			hmFi.put("OK","0");
			hmFi.put("KO","0");
			oInfoProceso.addDatos(hmFi);
		}

		return oInfoProceso;
	}

}// Fin de la clase.......
