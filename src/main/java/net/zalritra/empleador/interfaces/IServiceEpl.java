/*
 * Declares the employer register's operations with one shared signature: each takes the request as
 * a SicasVO plus the container's SessionContext, and returns the typed result T or throws
 * DatosException. ServiceEplImpl binds T to InfoEplVO and expects param to be that same InfoEplVO,
 * since it casts it and returns it filled in. Business errors go into that VO's error list as
 * codes rather than being thrown.
 */
package net.zalritra.empleador.interfaces;

import javax.ejb.SessionContext;

import net.intermediacion.clases.DatosException;
import net.obj.SicasVO;

/**
 * The employer register's services, one for each job of the action servers.
 */
public interface IServiceEpl<T extends SicasVO> {

  /**
   * In ServiceEplImpl, crear and crearActivar differ only in the CAM_EPL_EST written: "I" here and
   * "A" for crearActivar. Both first need the empresario of CAM_EPR_IDE to exist.
   */
  T crear(SicasVO param, SessionContext sc) throws DatosException;

  T crearActivar(SicasVO param, SessionContext sc) throws DatosException;

  T crearEprEpl(SicasVO param, SessionContext sc) throws DatosException;

  T consultar(SicasVO param, SessionContext sc) throws DatosException;

  T consultarActEprEpl(SicasVO param, SessionContext sc) throws DatosException;

  T consultarLlistaEmpresarisByFilters(SicasVO param, SessionContext sc) throws DatosException;

  T modificar(SicasVO param, SessionContext sc) throws DatosException;

  T activar(SicasVO param, SessionContext sc) throws DatosException;

  T desactivar(SicasVO param, SessionContext sc) throws DatosException;

  T eliminar(SicasVO param, SessionContext sc) throws DatosException;

  T consultarCanviCCByNif(SicasVO param, SessionContext sc) throws DatosException;

  T consultarCanviCCByFilters(SicasVO param, SessionContext sc) throws DatosException;

  /**
   * Expects EPL_CC_PROVISIONAL and EPL_CC_DEFINITIVA maps in the request's record, each holding a
   * CAM_EPL_COD.
   */
  T canviarCC(SicasVO param, SessionContext sc) throws DatosException;

  T consultarEmpleadorData(SicasVO param, SessionContext sc) throws DatosException;

  T consultarHistoricCanviID(SicasVO param, SessionContext sc) throws DatosException;

  T consultarHistoricOfertesByFilters(SicasVO param, SessionContext sc) throws DatosException;

  T crearActuacion(SicasVO param, SessionContext sc) throws DatosException;

  T modificarActuacion(SicasVO param, SessionContext sc) throws DatosException;

  T eliminarActuacion(SicasVO param, SessionContext sc) throws DatosException;

  T consultarActuacion(SicasVO param, SessionContext sc) throws DatosException;

  T consultarListaActuaciones(SicasVO param, SessionContext sc) throws DatosException;

  /**
   * ServiceEplImpl commits each actuacion's move in its own transaction. A failed move leaves the
   * earlier moves in place and is only counted under KO.
   */
  T historizarActuaciones(SicasVO param, SessionContext sc) throws DatosException;

  T consultarHistoricActuacionsByFilters(SicasVO param, SessionContext sc) throws DatosException;

  T crearContacto(SicasVO param, SessionContext sc) throws DatosException;

  T modificarContacto(SicasVO param, SessionContext sc) throws DatosException;

  T eliminarContacto(SicasVO param, SessionContext sc) throws DatosException;

  T consultarContacto(SicasVO param, SessionContext sc) throws DatosException;

  T consultarListaContactos(SicasVO param, SessionContext sc) throws DatosException;

  T modificarProspector(SicasVO param, SessionContext sc) throws DatosException;

  T consultarInformeByID(SicasVO param, SessionContext sc) throws DatosException;

  T consultarFichaEPL(SicasVO param, SessionContext sc) throws DatosException;

  T consultarLlistaEmpresesByFiltersAtElasticSearch(SicasVO param, SessionContext sc) throws DatosException;
}
