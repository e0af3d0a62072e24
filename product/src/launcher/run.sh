#!/bin/sh
# Starts Dolphin on Equinox through org.eclipse.equinox.launcher (plain Java, no native launcher).
# -Dosgi.framework points at the org.eclipse.osgi jar, whose Maven file name the launcher would not find.
#   the caches next to config.ini are wiped first and -clean is given: the bundles carry no qualifier,
#   and a stale extension registry cache attributes plugin.xml contributions to the wrong bundles
#   -clearPersistedState  ignore the window layout saved by the previous run
#   -data                 the instance area (preferences), outside ~/.dolphin: DOLPHIN_DATA or ~/.dolphin-workbench
#   -consoleLog           log to stdout as well as <instance area>/.metadata/.log
HERE=$(cd "$(dirname "$0")" && pwd)
find "$HERE/configuration" -mindepth 1 -maxdepth 1 ! -name config.ini -exec rm -rf {} +
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" ${JAVA_OPTS} \
  -Dosgi.framework="file:$(ls "$HERE"/plugins/org.eclipse.osgi-*.jar)" \
  -jar "$(ls "$HERE"/plugins/org.eclipse.equinox.launcher-*.jar)" \
  -configuration "$HERE/configuration" \
  -data "${DOLPHIN_DATA:-$HOME/.dolphin-workbench}" \
  -clean -clearPersistedState -consoleLog "$@"
