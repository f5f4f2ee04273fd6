#!/usr/bin/env bash
# Starts the app (README "Start"): the replacement server on 127.0.0.1:${PORT:-8080}, and beside it the
# app under Robolectric, its host (AppHost), which writes a screenshot to target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8080}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test
java -Djdk.net.hosts.file=build/hosts -cp "target/classes:$(cat target/test.classpath)" \
  livetalk.server.BackendServer "$PORT" > target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for _ in $(seq 50); do grep -q "_ah/api" target/server.log 2>/dev/null && break; sleep 0.2; done
cat target/server.log
mvn -B -q surefire:test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false \
  -Dlivetalk.host.server="http://127.0.0.1:$PORT/_ah/api/"
