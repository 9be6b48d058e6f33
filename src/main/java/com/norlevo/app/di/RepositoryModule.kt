/*
 * Binds each domain repository interface to its data-layer implementation in the singleton
 * component. Any class that injects an interface, such as TasksRepository, receives the matching
 * Impl, which Hilt builds from that class's own @Inject constructor. These bindings add no scope,
 * so whether one instance is shared depends on the annotation of each implementation.
 */
package com.norlevo.app.di

import com.norlevo.app.data.repository.AppUpdateRepositoryImpl
import com.norlevo.app.data.repository.AuthRepositoryImpl
import com.norlevo.app.data.repository.CalendarRepositoryImpl
import com.norlevo.app.data.repository.CasesRepositoryImpl
import com.norlevo.app.data.repository.CommunicationsRepositoryImpl
import com.norlevo.app.data.repository.DashboardRepositoryImpl
import com.norlevo.app.data.repository.LeadsRepositoryImpl
import com.norlevo.app.data.repository.ModulesRepositoryImpl
import com.norlevo.app.data.repository.ProceduralRepositoryImpl
import com.norlevo.app.data.repository.SettingsRepositoryImpl
import com.norlevo.app.data.repository.TasksRepositoryImpl
import com.norlevo.app.data.repository.TimeDraftRepositoryImpl
import com.norlevo.app.domain.repository.AppUpdateRepository
import com.norlevo.app.domain.repository.AuthRepository
import com.norlevo.app.domain.repository.CalendarRepository
import com.norlevo.app.domain.repository.CasesRepository
import com.norlevo.app.domain.repository.CommunicationsRepository
import com.norlevo.app.domain.repository.DashboardRepository
import com.norlevo.app.domain.repository.LeadsRepository
import com.norlevo.app.domain.repository.ModulesRepository
import com.norlevo.app.domain.repository.ProceduralRepository
import com.norlevo.app.domain.repository.SettingsRepository
import com.norlevo.app.domain.repository.TasksRepository
import com.norlevo.app.domain.repository.TimeDraftRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    @Binds
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    @Binds
    abstract fun bindCasesRepository(impl: CasesRepositoryImpl): CasesRepository

    @Binds
    abstract fun bindTasksRepository(impl: TasksRepositoryImpl): TasksRepository

    @Binds
    abstract fun bindCalendarRepository(impl: CalendarRepositoryImpl): CalendarRepository

    @Binds
    abstract fun bindCommunicationsRepository(impl: CommunicationsRepositoryImpl): CommunicationsRepository

    @Binds
    abstract fun bindDashboardRepository(impl: DashboardRepositoryImpl): DashboardRepository

    @Binds
    abstract fun bindLeadsRepository(impl: LeadsRepositoryImpl): LeadsRepository

    @Binds
    abstract fun bindSettingsRepository(impl: SettingsRepositoryImpl): SettingsRepository

    /**
     * TimeSyncWorker receives its TimeDraftRepository through this binding, so its markSynced and
     * markFailed calls run on TimeDraftRepositoryImpl.
     */
    @Binds
    abstract fun bindTimeDraftRepository(impl: TimeDraftRepositoryImpl): TimeDraftRepository

    @Binds
    abstract fun bindProceduralRepository(impl: ProceduralRepositoryImpl): ProceduralRepository

    @Binds
    abstract fun bindModulesRepository(impl: ModulesRepositoryImpl): ModulesRepository

    @Binds
    abstract fun bindAppUpdateRepository(impl: AppUpdateRepositoryImpl): AppUpdateRepository
}
