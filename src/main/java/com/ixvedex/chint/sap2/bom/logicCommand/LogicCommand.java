/*
 * One link of a handler chain: a handler runs the request when the request's level equals its own,
 * and otherwise passes it to the next. A request that no handler matches gets null.
 */
package com.ixvedex.chint.sap2.bom.logicCommand;

import java.util.ArrayList;

public abstract class LogicCommand {
	private LogicCommand nextHandler;

	private ArrayList<CommandResponse> ErrorMessage = new ArrayList<CommandResponse>();

	public void SetNext(LogicCommand _command) {
		nextHandler = _command;
	}

	public final CommandResponse handleMessage(CommandRequest request) {
		CommandResponse response = null;
		if (request.getRequestLevel().equals(this.getHandlerLevel())) {
			response = ExecCommand(request);
			// Execute-level handlers log their response and forward the request, so the caller
			// gets the response from further down the chain, which is null if no later handler
			// matches. Other levels stop at the first match.
			if (this.getHandlerLevel().equals(new CommandLevel(CommandLevel.ProcessLevel.Execute))) {
				if (response.getSuccessed() == false && response.getErrorMessage().equalsIgnoreCase("")) {
					System.out.print("df");
				}

				CommandResponseCollection.Singleton().SetCommandResponse(response);
				if (nextHandler != null) {
					response = nextHandler.handleMessage(request);
				}
			}
		} else {
			if (nextHandler != null) {
				response = nextHandler.handleMessage(request);
			}
		}
		return response;

	}

	// The Get Execute Level
	protected abstract CommandLevel getHandlerLevel();

	// The Action
	protected abstract CommandResponse ExecCommand(CommandRequest _request);
}
